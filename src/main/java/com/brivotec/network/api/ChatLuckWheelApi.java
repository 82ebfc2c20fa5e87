/*
 * Declares Retrofit endpoints for a room's roulette. One path serves the status (GET), enabling
 * with settings in the body (POST) and disabling (DELETE), while joining posts to a join sub-path
 * with no body.
 */
package com.brivotec.network.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ChatLuckWheelApi {
   @GET("/v1/chatroom/{room_id}/roulette/")
   Call<ResponseBody> fetchGameStatus(@Path("room_id") String roomId);

   @POST("/v1/chatroom/{room_id}/roulette/")
   Call<ResponseBody> postWheelEnable(@Path("room_id") String roomId, @Body RequestBody body);

   @DELETE("/v1/chatroom/{room_id}/roulette/")
   Call<ResponseBody> postWheelDisable(@Path("room_id") String roomId);

   @POST("/v1/chatroom/{room_id}/roulette/join/")
   Call<ResponseBody> joinGame(@Path("room_id") String roomId);
}
