/*
 * Retrofit endpoints to block a user, page through the block list and unblock, each scoped by a
 * block_type query value.
 */
package com.syvano.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BlacklistRestfulApi {

    @POST("/v1/users/{userId}/blocks/{blackUserId}")
    Call<ResponseBody> block(@Path("userId") String userId, @Path("blackUserId") String blackUserId, @Query("block_type") String blockType);

    @GET("/v1/users/{userId}/blocks")
    Call<ResponseBody> fetchBlackList(@Path("userId") String userId, @Query("block_type") String blockType, @Query("cursor") String cursor);

    @DELETE("/v1/users/{userId}/blocks/{blackUserId}")
    Call<ResponseBody> deleteBlack(@Path("userId") String userId, @Path("blackUserId") String blackUserId, @Query("block_type") String blockType);
}
