/*
 * Declares Retrofit endpoints for two battle flows: chatroom pk calls keyed by roomId, and room_pk
 * calls keyed by pkId, plus battle settings, the invitee list and the ranking. After
 * createRoomBattle, the pk_id-keyed calls (agree, refuse, cancel match, close) act on a single
 * battle. Each method returns an unexecuted Call over the raw ResponseBody.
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

public interface ChatBattleApi {
   @GET("/v1/channel/all/chatroom/pk/next/")
   Call<ResponseBody> fetchChatRoomList();

   /**
    * Although named as a fetch, this is a PUT to the finish path, with pkId sent as a query
    * parameter rather than in the path.
    */
   @PUT("/v1/chatroom/{room_id}/pk/finish/")
   Call<ResponseBody> fetchPKResult(@Path("room_id") String roomId, @Query("pk_id") String pkId);

   @GET("/v1/chatroom/pk/durations/")
   Call<ResponseBody> fetchPKTime();

   @POST("/v1/chatroom/{room_id}/pk/start/")
   Call<ResponseBody> startPK(@Path("room_id") String roomId, @Body RequestBody body);

   @POST("/v1/chatroom/{room_id}/pk/cancel/")
   Call<ResponseBody> stopPK(@Path("room_id") String roomId);

   @POST("/v1/chatroom/{room_id}/room_pk/")
   Call<ResponseBody> postRoomBattleSetting(@Path("room_id") String roomId, @Body RequestBody body);

   @GET("/v1/chatroom/{room_id}/pk_inviters/")
   Call<ResponseBody> fetchRoomBattleInviteeList(@Path("room_id") String roomId);

   /**
    * top is an int that Retrofit converts to its decimal string for the query.
    */
   @GET("/v1/room_pk/")
   Call<ResponseBody> fetchRoomBattleRank(@Query("top") int top);

   @POST("/v1/room_pk/create/")
   Call<ResponseBody> createRoomBattle(@Body RequestBody body);

   @POST("/v1/room_pk/{pk_id}/start/")
   Call<ResponseBody> agreeRoomBattle(@Path("pk_id") String pkId);

   @POST("/v1/room_pk/{pk_id}/refuse_invite/")
   Call<ResponseBody> refuseRoomBattle(@Path("pk_id") String pkId);

   @POST("/v1/room_pk/{pk_id}/cancel_match/")
   Call<ResponseBody> cancelRoomBattleMatch(@Path("pk_id") String pkId);

   @POST("/v1/room_pk/{pk_id}/cancel/")
   Call<ResponseBody> closeRoomBattle(@Path("pk_id") String pkId);
}
