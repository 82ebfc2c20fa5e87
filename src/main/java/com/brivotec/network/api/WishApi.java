/*
 * Declares Retrofit calls to create, look up, list and remove wishes. Wish ids are ints: queryWish
 * passes the id in the path, while removeWish passes it as a wish_id query with DELETE on the bare
 * /v1/wish/ path. The user_id paths take the parameter named aim as it stands.
 */
package com.brivotec.network.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WishApi {
    @POST("/v1/wish/")
    Call<ResponseBody> createWish(@Body RequestBody body);

    @GET("/v1/wish/{user_id}/info/")
    Call<ResponseBody> getUserWishInfo(@Path("user_id") String aim);

    @GET("/v1/wish/{wish_id}/")
    Call<ResponseBody> queryWish(@Path("wish_id") int wishId, @Query("wish_type") String wishType);

    @GET("/v1/wish/{user_id}/list/")
    Call<ResponseBody> fetchWish(@Path("user_id") String aim, @Query("wish_type") String wishType, @Query("wish_status") String wishStatus);

    @DELETE("/v1/wish/")
    Call<ResponseBody> removeWish(@Query("wish_id") int wishId);
}
