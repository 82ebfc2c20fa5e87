/*
 * Declares Retrofit endpoints for room activities: trending lists, creating, listing, updating and
 * deleting within a room, creation permission, durations, subscription and advertising. Each
 * returns an unexecuted Call over the raw ResponseBody. Room-scoped calls put roomId in {room_id},
 * while subscribe, unsubscribe and advertise address an activity by actId alone.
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

public interface ChatActivitiesApi {
   /**
    * action picks the path segment under trending, and readTag goes out as the readtag query
    * parameter, which Retrofit omits when it is null.
    */
   @GET("/v1/chatroom/activities/trending/{action}/")
   Call<ResponseBody> fetchActivities(@Path("action") String action, @Query("readtag") String readTag);

   @POST("/v1/chatroom/{room_id}/activities/")
   Call<ResponseBody> createActivity(@Path("room_id") String roomId, @Body RequestBody body);

   @GET("/v1/chatroom/{room_id}/activities/")
   Call<ResponseBody> fetchRoomActivities(@Path("room_id") String roomId);

   @PUT("/v1/chatroom/{room_id}/activities/{act_id}/")
   Call<ResponseBody> updateActivity(@Path("room_id") String roomId, @Path("act_id") String actId, @Body RequestBody body);

   @GET("/v1/chatroom/{room_id}/activities/allow_create/")
   Call<ResponseBody> queryActivitiesAblilty(@Path("room_id") String roomId);

   @GET("/v1/chatroom/{room_id}/activities/durs/")
   Call<ResponseBody> getActivityDurations(@Path("room_id") String roomId);

   /**
    * subscribeActivity and unsubscribeActivity share one URL and differ only by POST versus
    * DELETE.
    */
   @POST("/v1/chatroom/activities/{act_id}/subscribe/")
   Call<ResponseBody> subscribeActivity(@Path("act_id") String actId);

   @DELETE("/v1/chatroom/{room_id}/activities/{act_id}/")
   Call<ResponseBody> deleteActivity(@Path("room_id") String roomId, @Path("act_id") String actId);

   @DELETE("/v1/chatroom/activities/{act_id}/subscribe/")
   Call<ResponseBody> unsubscribeActivity(@Path("act_id") String actId);

   @POST("/v1/chatroom/activities/{act_id}/advertises/")
   Call<ResponseBody> advertiseActivities(@Path("act_id") String actId);
}
