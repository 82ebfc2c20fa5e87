/*
 * Declares Retrofit calls for private messaging: relationships, friend requests, friend lists,
 * chat settings, notifications, greeting templates and topic suggestions. Several methods share a
 * path and differ only by HTTP method and query values, so the status and request_type strings the
 * caller passes decide what the request asks for. Each method returns an unexecuted Call with a
 * raw body.
 */
package com.brivotec.network.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PrivateMessageRestfulApi {
    @GET("/im/v1/{user_id}/relationships/{other_user_id}/")
    Call<ResponseBody> fetchRelationShip(@Path("user_id") String userId, @Path("other_user_id") String otherUserId);

    /**
     * count, action, cursor and request_type all go into the query string; Retrofit omits any
     * String query whose value is null, so a null cursor sends no cursor parameter.
     */
    @GET("/im/v1/{user_id}/friendrequests/")
    Call<ResponseBody> fetchNewFriendRequestList(@Path("user_id") String toUserId, @Query("count") int requestCount, @Query("action") String action, @Query("cursor") String cursor, @Query("request_type") String requestType);

    /**
     * addFriend (POST), agreeAddFriendRequest (PUT) and isFriendBlockMe (GET) all target
     * friendrequests/{other_user_id}; only agreeAddFriendRequest adds a status query.
     */
    @POST("/im/v1/{user_id}/friendrequests/{other_user_id}/")
    Call<ResponseBody> addFriend(@Path("user_id") String userId, @Path("other_user_id") String otherUserId, @Query("request_type") String requestType, @Body RequestBody body);

    /**
     * Sends PUT, not DELETE, to the path of the request id, and the status query passed in carries
     * the outcome.
     */
    @PUT("/im/v1/{user_id}/friendrequests/{fr_id}/")
    Call<ResponseBody> deleteFriendRequest(@Path("user_id") String userId, @Path("fr_id") String requestId, @Query("status") String status, @Query("request_type") String requestType);

    /**
     * Also a PUT with a status query, on the same relationships path that fetchRelationShip reads
     * with GET.
     */
    @PUT("/im/v1/{user_id}/relationships/{other_user_id}/")
    Call<ResponseBody> deleteFriend(@Path("user_id") String userId, @Path("other_user_id") String otherUserId, @Query("status") String status);

    @POST("/im/v1/conversation_msg/")
    Call<ResponseBody> postConversationMsg(@Body RequestBody body);

    @PUT("/im/v1/{user_id}/friendrequests/{other_user_id}/")
    Call<ResponseBody> agreeAddFriendRequest(@Path("user_id") String userId, @Path("other_user_id") String otherUserId, @Query("status") String status, @Query("request_type") String requestType);

    @GET("/im/v1/{user_id}/friends/")
    Call<ResponseBody> getFriendList(@Path("user_id") String userId, @Query("page") int page);

    @GET("/im/v1/chat_settings/{user_id}/")
    Call<ResponseBody> getPrivateChatSetting(@Path("user_id") String userId);

    @PUT("/im/v1/chat_settings/")
    Call<ResponseBody> putPrivateChatSetting(@Body RequestBody body);

    @GET("/im/v1/{user_id}/friendrequests/{other_user_id}/")
    Call<ResponseBody> isFriendBlockMe(@Path("user_id") String userId, @Path("other_user_id") String otherUserId, @Query("request_type") String requestType);

    @GET("/im/v1/users/{user_id}/")
    Call<ResponseBody> getUserInfo(@Path("user_id") String userId);

    /**
     * Retrofit applies this Content-Type header in place of the media type the body reports, so
     * the request declares JSON in UTF-8.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("/im/v1/{user_id}/notifications/{other_user_id}/")
    Call<ResponseBody> sendMessageNotification(@Path("user_id") String userId, @Path("other_user_id") String otherUserId, @Body RequestBody body);

    @GET("/im/v1/greeting_templates/")
    Call<ResponseBody> fetchSocialTemplates();

    /**
     * Takes no arguments, so this POST is sent with an empty body.
     */
    @POST("/im/v1/ctl/status/")
    Call<ResponseBody> getLastMsgInfo();

    @GET("/im/v1/topic_suggestions/")
    Call<ResponseBody> fetchChatTopic();
}
