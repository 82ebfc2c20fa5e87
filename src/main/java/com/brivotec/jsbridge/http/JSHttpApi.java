/*
 * Retrofit service for generic requests: each method takes its URL at call time via @Url, POST and
 * PUT also send a caller-built body, and every call returns the raw response body.
 */
package com.brivotec.jsbridge.http;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface JSHttpApi {
    @DELETE
    Call<ResponseBody> delete(@Url String str);

    @GET
    Call<ResponseBody> get(@Url String str);

    @POST
    Call<ResponseBody> post(@Url String str, @Body RequestBody requestBody);

    @PUT
    Call<ResponseBody> put(@Url String str, @Body RequestBody requestBody);
}
