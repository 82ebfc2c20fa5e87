/*
 * Retrofit endpoints that bind the signed-in user's push token for a platform by posting a JSON
 * body, and unbind it with a DELETE on the same path.
 */
package com.brivotec.push.token.repo;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TokenRestfulApi {
    @POST("v1/users/mine/binding/{type}/")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> bindPushToken(@Path("type") String platform, @Body RequestBody body);

    @retrofit2.http.DELETE("v1/users/mine/binding/{type}/")
    Call<ResponseBody> unbindPushToken(@Path("type") String platform);

}
