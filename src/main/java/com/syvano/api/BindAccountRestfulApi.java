/*
 * Retrofit endpoints for password login, SMS code verification, linking and unlinking third-party
 * accounts, and setting a password; every body is built by the caller.
 */
package com.syvano.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Path;
import retrofit2.http.POST;

public interface BindAccountRestfulApi {

    /**
     * The leading slash makes Retrofit resolve these paths against the host root, dropping any
     * path in the base URL, unlike verifySmsCode.
     */
    @POST("/v1/users/login/")
    Call<ResponseBody> pwdLogin(@Body RequestBody body);

    // 使用短信验证码验证
    @POST("v1/vcode/verify/")
    Call<ResponseBody> verifySmsCode(@Body RequestBody body);

    @POST("/v1/users/{user_id}/binding/")
    Call<ResponseBody> bindAccount(@Path("user_id") String user_id, @Body RequestBody body);

    @DELETE("/v1/users/{user_id}/binding/account_type/{account_type}/account_id/{account_id}/")
    Call<ResponseBody> unbindAccount(@Path("user_id") String user_id, @Path("account_type") String account_type, @Path("account_id") String account_id);

    @POST("/v1/users/{user_id}/set_password/")
    Call<ResponseBody> postPassword(@Path("user_id") String user_id, @Body RequestBody body);
}
