package com.syvano.api;

import l.ResponseBody;

import p.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

// 贡献值排行榜
public interface FansRankApi {

    /**
     * userId selects whose fans are ranked.
     */
    @GET("v1/leaderboard/fan_contribution/")
    Call<ResponseBody> fetchFansRank(@Query("user_id") String userId);
}
