/*
 * Declares Retrofit calls for chat room listing, lookup, creation, settings, passwords, member
 * lists, experience levels, banners and wallet assets. Each method returns an unexecuted Call, and
 * the caller must execute or enqueue it and parse the raw ResponseBody itself. Paths begin with a
 * slash, so Retrofit resolves them against the host of the base URL and replaces any path the base
 * URL carries.
 */
package com.brivotec.network.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.DELETE;
import retrofit2.http.Url;

public interface ChatRestfulApi {
    /**
     * The chatType argument is used as the whole request URL, relative or absolute, and page_num
     * and debug_group are appended as query parameters; for example, pageNum 2 and showDebug false
     * add page_num=2&debug_group=false.
     */
    @GET
    Call<ResponseBody> fetchChatRoomList(@Url String chatType, @Query("page_num") int pageNum, @Query("debug_group") boolean showDebug);

    @GET("/v1/chatroom/mine/")
    Call<ResponseBody> fetchMyChatRoom();

    @GET("/v1/chatroom/owner/{user_id}/")
    Call<ResponseBody> fetchUsersChatRoom(@Path("user_id") String aim);

    @POST("/v3/chatroom/create/")
    Call<ResponseBody> createChatRoom(@Body RequestBody body);

    @GET("/v1/chatroom/{room_id}/")
    Call<ResponseBody> getRoomInfo(@Path("room_id") String roomId);

    @GET("/v1/chatroom/{room_id}/guarder/")
    Call<ResponseBody> fetchRoomGuarder(@Path("room_id") String roomId);

    @GET("/v1/chatroom/follow/")
    Call<ResponseBody> fetchFollowList(@Query("page_num") int pageNum);

    @PUT("/v2/chatroom/{room_id}/")
    Call<ResponseBody> updateChatRoomInfo(@Path("room_id") String roomId, @Body RequestBody body);

    @GET("/v1/chatroom/rates/")
    Call<ResponseBody> fetchRoomLevels();

    @GET("/v1/chatroom/banner/")
    Call<ResponseBody> fetchInnerBanner(@Query("topic_channel") String tag);

    @GET("/v1/wallet/assets/")
    Call<ResponseBody> getWalletAssets(@Query("pkg") String brandId);

    @GET("/v1/chatroom/search/")
    Call<ResponseBody> searchChatRoom(@Query("s") String id);

    @POST("/v1/chatroom/{room_id}/set_password/")
    Call<ResponseBody> setRoomPwd(@Path("room_id") String roomId, @Body RequestBody body);

    @GET("/v1/chatroom/{room_id}/admins/")
    Call<ResponseBody> getAdminList(@Path("room_id") String roomId);

    /**
     * The fixed count=10 stays in the path and Retrofit appends type and page_num after it, so
     * with cursor 3 the query ends in count=10&type=...&page_num=3.
     */
    @GET("/v2/chatroom/{room_id}/users/?count=10")
    Call<ResponseBody> getUserList(@Path("room_id") String roomId, @Query("type") String type, @Query("page_num") int cursor);

    @GET("/v1/chatroom/{room_id}/audience/")
    Call<ResponseBody> getAudienceUserList(@Path("room_id") String roomId);

    @GET("/v1/chatroom/{room_id}/day_exp/")
    Call<ResponseBody> getRoomExp(@Path("room_id") String roomId);

    @GET("/v2/chatroom/{room_id}/level/")
    Call<ResponseBody> getRoomExpDetail(@Path("room_id") String roomId);

    @GET("/v1/chatroom/{room_id}/hosts/")
    Call<ResponseBody> getHostList(@Path("room_id") String roomId);

    @GET("/v1/chatroom/{room_id}/role_stats/")
    Call<ResponseBody> fetchRoleSates(@Path("room_id") String roomId);

    @PUT("/v1/chatroom/trending/")
    Call<ResponseBody> fetchHotChatRooms();

    /**
     * Uses the same set_password path as setRoomPwd but with DELETE, so only the HTTP method
     * separates the two requests.
     */
    @DELETE("/v1/chatroom/{room_id}/set_password/")
    Call<ResponseBody> removeRoomPwd(@Path("room_id") String roomId);

    @POST("/v1/chatroom/{room_id}/password/")
    Call<ResponseBody> verifyRoomPwd(@Path("room_id") String roomId, @Body RequestBody body);

    @POST("/v1/chatroom/gift/")
    Call<ResponseBody> getSystemFreeGift(@Body RequestBody body);
}
