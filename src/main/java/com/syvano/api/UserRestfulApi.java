/*
 * Declares the user endpoints for Retrofit. Each method maps to one HTTP request whose path, query
 * and body come from its arguments. It returns an unexecuted Call of the raw ResponseBody, which
 * callers run and parse themselves. Paths without a leading slash resolve against the base URL's
 * path, while paths starting with / resolve from the host root. Methods carrying the JSON
 * Content-Type header expect the RequestBody to hold JSON.
 */
package com.syvano.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.PUT;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserRestfulApi {

    /**
     * login and register are the only methods here that take the Authorization header as an
     * argument, so each call supplies its own value.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/users/login/")
    Call<ResponseBody> login(@Header("Authorization") String newAuthorization,
                             @Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST("v2/users/")
    Call<ResponseBody> register(@Header("Authorization") String newAuthorization,
                                @Body RequestBody body);

    @Headers("Content-Type: application/json")
    @PUT("v1/users/mine/")
    Call<ResponseBody> updateUserAvatar(@Body RequestBody body);

    /**
     * userId is URL-encoded into the path, and Retrofit rejects a null path value, so userId must
     * be set.
     */
    @Headers("Content-Type: application/json")
    @PUT("v2/users/{userId}/")
    Call<ResponseBody> updateUserProfile(@Path("userId") String userId,
                                         @Body RequestBody body);

    @GET("v1/users/{userId}/")
    Call<ResponseBody> fetchProfile(@Path("userId") String userId);

    /**
     * Retrofit leaves out query parameters whose value is null, so a null fromSource or contentId
     * just drops source or ct_id from the URL.
     */
    @POST("v1/users/mine/follow/{userId}/")
    Call<ResponseBody> followUser(@Path("userId") String userId,
                                  @Query("source") String fromSource,
                                  @Query("ct_id") String contentId);

    /**
     * Uses the same path as followUser but sends DELETE instead of POST, and has no ct_id
     * parameter.
     */
    @DELETE("v1/users/mine/follow/{userId}/")
    Call<ResponseBody> unFollowUser(@Path("userId") String userId,
                                    @Query("source") String fromSource);

    /**
     * Following and fans (below) have the same shape: a user path plus read_tag, which is omitted
     * when null.
     */
    @GET("v1/users/{userId}/follow/")
    Call<ResponseBody> fetchFollowing(@Path("userId") String userId,
                                      @Query("read_tag") String readTag);

    @GET("v1/users/{userId}/fans/")
    Call<ResponseBody> fetchFans(@Path("userId") String userId,
                                 @Query("read_tag") String readTag);

    /**
     * autoRefresh is a primitive int, so auto_refresh is always sent, unlike the String
     * parameters, which disappear when null.
     */
    @GET("v1/users/mine/favorites/")
    Call<ResponseBody> fetchFavorites(@Query("read_tag") String readTag,
                                      @Query("auto_refresh") int autoRefresh);

    /**
     * The path starts with a slash, so it is taken from the host root rather than appended to the
     * base URL's path.
     */
    @GET("/v1/feeds/{feedId}/like_list/")
    Call<ResponseBody> fetchGreatRecord(@Path("feedId") String feedId,
                                        @Query("read_tag") String readTag);

    /** 上传用户通讯录 */
    @POST("v1/contacts/upload/")
    Call<ResponseBody> uploadContacts(@Body RequestBody body);

    /** 获取朋友注册情况 */
    @GET("/v1/contacts/registers/")
    Call<ResponseBody> fetchFriendsRegistInfos();

    /** 批量关注 */
    @Headers("Content-Type: application/json")
    @POST("v1/users/mine/follow/batch/")
    Call<ResponseBody> followBatchUsers(@Body RequestBody body);

    /** 获取系统推荐的关注用户 */
    @GET("v1/users/follow/rec/")
    Call<ResponseBody> fetchRecFollow(@Query("count") String count);

    /** 加入粉丝互动 */
    @POST("/v1/users/mine/groupchat/")
    Call<ResponseBody> joinChatRoom(@Body RequestBody body);

    /** 拉取最近访客 */
    @GET("v3/users/{userId}/visitors/")
    Call<ResponseBody> fetchRecentVisitors(@Path("userId") String userId,
                                           @Query("count") String count,
                                           @Query("action") String action,
                                           @Query("cursor") String cursor);


    /**
     * The path is root-relative and no JSON header is declared, so the request carries the body's
     * own media type.
     */
    @POST("/v1/referral/bind/")
    Call<ResponseBody> bindReferral(@Body RequestBody body);

    /** 查询邀请人绑定关系 */
    @GET("/v1/referral/inviter/")
    Call<ResponseBody> queryBindReferral();

    @POST("/v1/users/mine/ps/")
    Call<ResponseBody> uploadAppInfo(@Body RequestBody body);


    /**
     * 订阅群消息
     */
    @PUT("v1/users/mine/groupchat/subscribe/")
    Call<ResponseBody> putSubscribe();

    /**
     * Same path as putSubscribe with the verb switched from PUT to DELETE; neither call sends a
     * body.
     */
    @DELETE("v1/users/mine/groupchat/subscribe/")
    Call<ResponseBody> deleteSubscribe();
}
