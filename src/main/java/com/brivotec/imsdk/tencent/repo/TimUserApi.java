/*
 * Retrofit service for the IM backend: a POST sends a caller-built body to query user state, and a
 * GET fetches a session signature for an SDK name and identifier.
 */
package com.brivotec.imsdk.tencent.repo;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TimUserApi {
    @POST("/im/v1/querystate/")
    Call<ResponseBody> queryUserStatus(@Body RequestBody requestBody);

    @GET("/im/v1/session_signature/{sdk_name}/")
    Call<ResponseBody> fetchUserSign(@Path("sdk_name") String str, @Query("identifier") String str2);
}
