/*
 * Declares one Retrofit POST that sends a broadcast to the room in {room_id}, with its content in
 * the request body.
 */
package com.brivotec.network.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ChatBroadcastApi {
   @POST("/v1/chatroom/{room_id}/dalaba/")
   Call<ResponseBody> sendBroadcast(@Path("room_id") String roomId, @Body RequestBody body);
}
