/*
 * Declares Retrofit calls that read and update the live_room setting under chatroom/mine, using
 * GET and PUT on the same path, and that block another user with a block_type query.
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

public interface PrivateUserRestfulApi {

    @PUT("/v1/chatroom/mine/live_room/")
    Call<ResponseBody> putFindMeSetting(@Body RequestBody body);

    @POST("/v1/users/{userId}/blocks/{blackUserId}")
    Call<ResponseBody> blockUser(@Path("userId") String userId, @Path("blackUserId") String blackUserId, @Query("block_type") String type);

    @GET("/v1/chatroom/mine/live_room/")
    Call<ResponseBody> fetchFindMeSetting();
}
