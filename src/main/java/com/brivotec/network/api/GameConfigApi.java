/*
 * Retrofit call that fetches the v2 config endpoint as a raw body.
 */
package com.brivotec.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GameConfigApi {
    @GET("/v2/config/")
    Call<ResponseBody> fetchGames();
}
