/*
 * Retrofit endpoint posting a caller-built body of ad info for the users API.
 */
package com.syvano.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AdInfoRestfulApi {

    @POST("v1/users/ad_info/")
    Call<ResponseBody> submitAdInfo(@Body RequestBody requestBody);
}
