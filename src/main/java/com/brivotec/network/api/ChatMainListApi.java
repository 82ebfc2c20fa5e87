/*
 * Declares one Retrofit GET for the /v2 configuration, returned as a raw ResponseBody.
 */
package com.brivotec.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ChatMainListApi {
   @GET("/v2/config/")
   Call<ResponseBody> fetchMainConfig();
}
