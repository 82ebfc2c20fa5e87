/*
 * Retrofit GET for the fan contribution leaderboard, with the user passed as the user_id query
 * value.
 */
package com.syvano.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

// 贡献值排行榜
public interface FansRankApi {

    @GET("v1/leaderboard/fan_contribution/")
    Call<ResponseBody> fetchFansRank(@Query("user_id") String userId);
}
