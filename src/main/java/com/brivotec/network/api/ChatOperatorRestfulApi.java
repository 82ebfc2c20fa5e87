/*
 * Declares Retrofit endpoints for acting inside a chatroom. They cover text, wish, emoji, image
 * and lucky-number messages, joining and leaving, the host and guest mic flows, seat locks, room
 * games, admin and host assignment, friend requests, per-user info, image blocking and share
 * reporting. Every method returns an unexecuted Call over the raw ResponseBody. Paths starting
 * with "v1" resolve against the base URL's path, while those starting with "/v1" resolve from the
 * host root, so the two forms agree only when the base URL has no path of its own.
 */
package com.brivotec.network.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ChatOperatorRestfulApi {
   @POST("v1/chatroom/{room_id}/text/")
   Call<ResponseBody> sendTextMsg(@Path("room_id") String roomId, @Body RequestBody body);

   @POST("v1/chatroom/{room_id}/wish/")
   Call<ResponseBody> sendWishMsg(@Path("room_id") String roomId, @Body RequestBody body);

   /**
    * POST with no body parameter, so Retrofit sends an empty request body.
    */
   @POST("v1/chatroom/{room_id}/lucky_number/")
   Call<ResponseBody> sendLuckyNumber(@Path("room_id") String roomId);

   @POST("v1/chatroom/{room_id}/emoji/")
   Call<ResponseBody> sendEmojiMsg(@Path("room_id") String roomId, @Body RequestBody body);

   @POST("v1/chatroom/{room_id}/image/")
   Call<ResponseBody> sendImgMsg(@Path("room_id") String roomId, @Body RequestBody body);

   /**
    * enterChatRoom and leaveChatRoom both carry a body, while leaveHost and leaveHostMic send only
    * the room id.
    */
   @POST("v1/chatroom/{room_id}/join/")
   Call<ResponseBody> enterChatRoom(@Path("room_id") String roomId, @Body RequestBody body);

   @POST("v1/chatroom/{room_id}/host/apply/")
   Call<ResponseBody> applyToBeHost(@Path("room_id") String roomId);

   @POST("v1/chatroom/{room_id}/leave/")
   Call<ResponseBody> leaveChatRoom(@Path("room_id") String roomId, @Body RequestBody body);

   @POST("v1/chatroom/{room_id}/host/leave/")
   Call<ResponseBody> leaveHost(@Path("room_id") String roomId);

   @POST("v1/chatroom/{room_id}/guest/leave/")
   Call<ResponseBody> leaveHostMic(@Path("room_id") String roomId);

   @POST("v1/chatroom/{room_id}/guest/mic/")
   Call<ResponseBody> manageMicStatus(@Path("room_id") String roomId, @Body RequestBody body);

   /**
    * A guest's mic request starts here and can be withdrawn with cancelHostMicInvite, while
    * managers answer it through the approve and refuse sub-paths of the same apply path.
    */
   @POST("v1/chatroom/{room_id}/guest/apply/")
   Call<ResponseBody> applyHostMic(@Path("room_id") String roomId, @Body RequestBody body);

   @POST("v1/chatroom/{room_id}/guest/apply/cancel/")
   Call<ResponseBody> cancelHostMicInvite(@Path("room_id") String roomId);

   @POST("/v1/chatroom/{room_id}/mic_positions/")
   Call<ResponseBody> lockSeat(@Path("room_id") String roomId, @Body RequestBody body);

   /**
    * micPosition is an int converted to its decimal string in the path, whereas lockSeat takes the
    * seat data in a body.
    */
   @DELETE("/v1/chatroom/{room_id}/mic_positions/{mic_position}/")
   Call<ResponseBody> unlockSeat(@Path("room_id") String roomId, @Path("mic_position") int micPosition);

   @POST("v1/chatroom/{room_id}/games/")
   Call<ResponseBody> openRoomGame(@Path("room_id") String roomId, @Body RequestBody body);

   @DELETE("v1/chatroom/{room_id}/games/")
   Call<ResponseBody> closeRoomGame(@Path("room_id") String roomId);

   @POST("v1/chatroom/{room_id}/guest/apply/approve/")
   Call<ResponseBody> managerApproveHostMicInvite(@Path("room_id") String roomId, @Body RequestBody body);

   @POST("v1/chatroom/{room_id}/guest/apply/refuse/")
   Call<ResponseBody> managerRefuseHostMicInvite(@Path("room_id") String roomId, @Body RequestBody body);

   @POST("v1/chatroom/{room_id}/guest/kick/")
   Call<ResponseBody> managerKickMic(@Path("room_id") String roomId, @Body RequestBody body);

   /**
    * The invite path has its own approve and refuse sub-paths, mirroring the apply flow in the
    * opposite direction.
    */
   @POST("v1/chatroom/{room_id}/guest/invite/")
   Call<ResponseBody> inviteGuestHostMic(@Path("room_id") String roomId, @Body RequestBody body);

   @POST("v1/chatroom/{room_id}/guest/invite/approve/")
   Call<ResponseBody> approveMicHostInvite(@Path("room_id") String roomId, @Body RequestBody body);

   @POST("v1/chatroom/{room_id}/guest/invite/refuse/")
   Call<ResponseBody> refuseMicHostInvite(@Path("room_id") String roomId, @Body RequestBody body);

   @POST("/v1/chatroom/{room_id}/admin/{userId}/")
   Call<ResponseBody> addAdmin(@Path("room_id") String roomId, @Path("userId") String userId);

   @DELETE("/v1/chatroom/{room_id}/admin/{userId}/")
   Call<ResponseBody> removeAdmin(@Path("room_id") String roomId, @Path("userId") String userId);

   @POST("/v1/chatroom/{room_id}/host/{userId}/")
   Call<ResponseBody> addHost(@Path("room_id") String roomId, @Path("userId") String userId);

   @DELETE("/v1/chatroom/{room_id}/host/{userId}/")
   Call<ResponseBody> removeHost(@Path("room_id") String roomId, @Path("userId") String userId);

   /**
    * Quick join is not room-scoped; gameType is sent as the game_type query parameter.
    */
   @GET("v1/chatroom/games_quick_join/")
   Call<ResponseBody> quickJoinGame(@Query("game_type") String gameType);

   @POST("v1/chatroom/{room_id}/friend_requests/")
   Call<ResponseBody> requestAddFriend(@Path("room_id") String roomId, @Body RequestBody body);

   @POST("v1/chatroom/{room_id}/friend_requests/approve/")
   Call<ResponseBody> approveAddFriendRequest(@Path("room_id") String roomId, @Body RequestBody body);

   @POST("v1/chatroom/{room_id}/friend_requests/refuse/")
   Call<ResponseBody> refuseAddFriendRequest(@Path("room_id") String roomId, @Body RequestBody body);

   @GET("v1/chatroom/{room_id}/users/{user_id}/")
   Call<ResponseBody> fetchChatRoomUserInfo(@Path("room_id") String roomId, @Path("user_id") String userId);

   @POST("v1/chatroom/{room_id}/block_scope/")
   Call<ResponseBody> disableSendPic(@Path("room_id") String roomId, @Body RequestBody body);

   /**
    * Both the fixed block_type=image query and the user_id query are appended; disableSendPic
    * instead posts a body to the same path.
    */
   @DELETE("v1/chatroom/{room_id}/block_scope/?block_type=image")
   Call<ResponseBody> enableSendPic(@Path("room_id") String roomId, @Query("user_id") String userId);

   @PUT("/v1/chatroom/{room_id}/share/")
   Call<ResponseBody> shareSuccess(@Path("room_id") String roomId);
}
