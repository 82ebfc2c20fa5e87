/*
 * Retrofit endpoints that fetch the global config and the level rewards as raw response bodies.
 */
package com.brivotec.user.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GlobalConfigApi {

    @GET("v1/config/")
    Call<ResponseBody> fetchConfig();

    @GET("v1/rewards/")
    Call<ResponseBody> fetchLevelRewards();

}
