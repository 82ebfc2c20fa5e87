/*
 * Declares one Retrofit GET for the playlist of the room in {room_id}.
 */
package com.brivotec.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ChatMovieApi {
   @GET("/v1/chatroom/{room_id}/playlist/")
   Call<ResponseBody> fetchRoomMovieList(@Path("room_id") String roomId);
}
