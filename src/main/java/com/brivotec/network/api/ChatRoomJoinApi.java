/*
 * Declares Retrofit calls for the settle workflow of a chat room: applying and cancelling,
 * reviewing applicants, listing and removing settled users, checking one user's status, quitting
 * and notifying. Every method takes only path parameters and returns an unexecuted Call with a raw
 * body.
 */
package com.brivotec.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ChatRoomJoinApi {
    @GET("/v1/chatroom/{room_id}/settle/users/")
    Call<ResponseBody> fetchJoinedUsers(@Path("room_id") String roomId);

    @DELETE("/v1/chatroom/{room_id}/settle/users/{user_id}/")
    Call<ResponseBody> deleteJoinedUser(@Path("room_id") String roomId, @Path("user_id") String userId);

    @GET("/v1/chatroom/{room_id}/settle/users/{user_id}/status/")
    Call<ResponseBody> fetchUserJoinRoomStatus(@Path("room_id") String roomId, @Path("user_id") String userId);

    @GET("/v1/chatroom/{room_id}/settle/applicants/")
    Call<ResponseBody> getJoinApplicants(@Path("room_id") String roomId);

    /**
     * POST here and DELETE in refuseUserJoin target the same applicant path, so only the method
     * tells them apart.
     */
    @POST("/v1/chatroom/{room_id}/settle/applicants/{user_id}/")
    Call<ResponseBody> agreaJoinRoom(@Path("room_id") String roomId, @Path("user_id") String userId);

    @DELETE("/v1/chatroom/{room_id}/settle/applicants/{user_id}/")
    Call<ResponseBody> refuseUserJoin(@Path("room_id") String roomId, @Path("user_id") String userId);

    /**
     * requestJoinRoom and cancelJoinRequest likewise share settle/apply and differ only by POST
     * versus DELETE; no user id appears in either path.
     */
    @POST("/v1/chatroom/{room_id}/settle/apply/")
    Call<ResponseBody> requestJoinRoom(@Path("room_id") String roomId);

    @DELETE("/v1/chatroom/{room_id}/settle/apply/")
    Call<ResponseBody> cancelJoinRequest(@Path("room_id") String roomId);

    @GET("/v1/chatroom/users/{user_id}/settle/")
    Call<ResponseBody> getUserJoinedRoomInfo(@Path("user_id") String userId);

    @DELETE("/v1/chatroom/{room_id}/settle/mine/")
    Call<ResponseBody> quitJoinedRoom(@Path("room_id") String roomId);

    @POST("/v1/chatroom/{room_id}/settle/users/notify/")
    Call<ResponseBody> notifyRoomOnline(@Path("room_id") String roomId);
}
