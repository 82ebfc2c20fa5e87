/*
 * Declares Retrofit calls for a game consumption guide and a game leaderboard.
 */
package com.brivotec.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChatGameApi {
   @GET("/v1/config/games/consumption_guide/")
   Call<ResponseBody> consumptionGuide(@Query("game_type") String gameType, @Query("enter_game_time") long enterGameTime, @Query("leave_game_time") long leaveGameTime, @Query("in_room") boolean inRoom);

   /**
    * Relative path, so it resolves against the base URL's path; type and paging are fixed query
    * values.
    */
   @GET("v1/leaderboard/game/ranks/?type=game_ludo_day&page=1&page_num=3")
   Call<ResponseBody> fetchGameUsersRank();
}
