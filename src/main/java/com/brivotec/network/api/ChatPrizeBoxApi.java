/*
 * Declares Retrofit GETs for a room's treasure details, a lottery draw keyed by room and the
 * sess_id query, and a prize leaderboard selected by scene_id.
 */
package com.brivotec.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ChatPrizeBoxApi {
   @GET("/v1/chatroom/{room_id}/rocket/treasures/")
   Call<ResponseBody> fetchPrizeDetail(@Path("room_id") String roomId);

   @GET("/v1/chatroom/{room_id}/rocket/treasures/luck/")
   Call<ResponseBody> prizeLottery(@Path("room_id") String roomId, @Query("sess_id") String sessionId);

   @GET("/v1/leaderboard/activity/ir_rocket/ranks/")
   Call<ResponseBody> fetchPrizeRank(@Query("scene_id") String sceneId);
}
