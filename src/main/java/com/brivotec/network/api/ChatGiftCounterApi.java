/*
 * Declares Retrofit endpoints for a room gift counter: listing modes, reading the settings for a
 * mode id, starting it in a room with a request body, finishing it with a PUT, and posting counter
 * operations, the last not tied to any room path.
 */
package com.brivotec.network.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ChatGiftCounterApi {
   @GET("/v1/chatroom/counter/modes/")
   Call<ResponseBody> getGiftCounterMode();

   @GET("/v1/chatroom/counter/settings/")
   Call<ResponseBody> getGiftCounterDetail(@Query("mode_id") String modeId);

   @POST("/v1/chatroom/{room_id}/counter/start/")
   Call<ResponseBody> beginGiftCounter(@Path("room_id") String roomId, @Body RequestBody body);

   @PUT("/v1/chatroom/{room_id}/counter/finish/")
   Call<ResponseBody> closeGiftCounter(@Path("room_id") String roomId);

   @POST("/v1/chatroom/gift_counter/")
   Call<ResponseBody> postGiftCounterOperation(@Body RequestBody body);
}
