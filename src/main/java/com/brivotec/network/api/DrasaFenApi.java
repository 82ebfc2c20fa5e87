/*
 * Declares three Retrofit calls on one gift_pack path of a chat room, told apart only by HTTP
 * method: sendDrasaFen uses POST with a body, fetchDrasaFen uses GET, and clickDrasaFen uses PUT
 * with a body.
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

public interface DrasaFenApi {
    @POST("/v1/chatroom/{room_id}/gift_pack/")
    Call<ResponseBody> sendDrasaFen(@Path("room_id") String roomId, @Body RequestBody postData);

    @GET("/v1/chatroom/{room_id}/gift_pack/")
    Call<ResponseBody> fetchDrasaFen(@Path("room_id") String roomId);

    @PUT("/v1/chatroom/{room_id}/gift_pack/")
    Call<ResponseBody> clickDrasaFen(@Path("room_id") String roomId, @Body RequestBody postData);
}
