/*
 * Retrofit declarations for the user account service; every call returns the raw ResponseBody for
 * the caller to parse. Login and registration send a JSON body with an Authorization header. The
 * other calls read or change profiles, visitors, level, fans, follows and follow state, mostly
 * keyed by a userId path segment.
 */
package com.brivotec.user.network.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserRestfulApi {

    @Headers("Content-Type: application/json")
    @POST("v1/users/login/")
    Call<ResponseBody> login(@Header("Authorization") String authorization, @Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST("v3/users/")
    Call<ResponseBody> register(@Header("Authorization") String authorization, @Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST("v1/users/vcode/")
    Call<ResponseBody> getVerifyCode(@Body RequestBody body);

    @GET("v1/users/{userId}/")
    Call<ResponseBody> fetchProfile(@Path("userId") String userId);

    /**
     * The leading slash makes this path absolute, so Retrofit resolves it against the base URL's
     * host and drops any path the base URL carries.
     */
    @GET("/v1/users/me/show_billing_data_status/")
    Call<ResponseBody> fetchBillingData();

    /**
     * Avatar and profile updates share the same PUT endpoint; only the JSON body tells them apart.
     */
    @Headers("Content-Type: application/json")
    @PUT("v2/users/{userId}/")
    Call<ResponseBody> updateUserAvatar(@Path("userId") String userId, @Body RequestBody body);

    @Headers("Content-Type: application/json")
    @PUT("v2/users/{userId}/")
    Call<ResponseBody> updateUserProfile(@Path("userId") String userId, @Body RequestBody body);

    /**
     * The cursor query parameter pages through visitors; Retrofit leaves out a query parameter
     * whose value is null.
     */
    @GET("v3/users/{userId}/visitors/")
    Call<ResponseBody> fetchVisitors(@Path("userId") String userId, @Query("cursor") String cursor);

    @GET("v1/users/{userId}/level/")
    Call<ResponseBody> fetchUserLevel(@Path("userId") String userId);

    @GET("v1/users/{userId}/fans/")
    Call<ResponseBody> fetchFans(@Path("userId") String userId, @Query("read_tag") String readTag);

    @GET("v1/users/{userId}/follows/")
    Call<ResponseBody> fetchFollowing(@Path("userId") String userId, @Query("read_tag") String readTag);

    @GET("v1/users/{userId}/followed/")
    Call<ResponseBody> isFollowedUser(@Path("userId") String userId);

    /**
     * Follow and unfollow use the same path and differ only by POST versus DELETE; only follow
     * sends ct_id.
     */
    @POST("v1/users/follow/{userId}/")
    Call<ResponseBody> followUser(@Path("userId") String userId, @Query("source") String source, @Query("ct_id") String ct_id);

    @DELETE("v1/users/follow/{userId}/")
    Call<ResponseBody> unFollowUser(@Path("userId") String userId, @Query("source") String source);
}
