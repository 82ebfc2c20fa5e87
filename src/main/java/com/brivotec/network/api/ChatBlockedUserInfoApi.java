/*
 * Declares Retrofit endpoints for a room's block list (list, add with a request body, remove by
 * user id) and for reading one user's image ban status, which is addressed by user id only, with
 * no room in the path.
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

public interface ChatBlockedUserInfoApi {
   @GET("/v1/chatroom/{room_id}/block_users/")
   Call<ResponseBody> fetchBlockedUsers(@Path("room_id") String roomId);

   @POST("/v1/chatroom/{room_id}/block_users/")
   Call<ResponseBody> blockUser(@Path("room_id") String roomId, @Body RequestBody body);

   @DELETE("/v1/chatroom/{room_id}/block_users/{user_id}/")
   Call<ResponseBody> unblockUser(@Path("room_id") String roomId, @Path("user_id") String userId);

   @GET("/v1/chatroom/user/{user_id}/image/ban_status/")
   Call<ResponseBody> fetchUserSendImgEnable(@Path("user_id") String userId);
}
