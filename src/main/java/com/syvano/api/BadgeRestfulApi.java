/*
 * Retrofit endpoints for user medals: read the latest, all, per-category and currently worn
 * medals, and save the worn selection from a caller-built body. Paths have no leading slash, so
 * they resolve under the base URL's path.
 */
package com.syvano.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.POST;

public interface BadgeRestfulApi {

    @GET("medals/v1/users/{user_id}/medals/latest")
    Call<ResponseBody> getLatestBadge(@Path("user_id") String userId);

    @GET("medals/v1/users/{user_id}/medals")
    Call<ResponseBody> getUserBadge(@Path("user_id") String userId);

    @POST("medals/v1/users/{user_id}/medals")
    Call<ResponseBody> saveWearBadge(@Path("user_id") String userId, @Body RequestBody requestBody);

    @GET("medals/v1/users/{user_id}/medals/categories/{cate_id}")
    Call<ResponseBody> getUserBadgeDetail(@Path("user_id") String userId, @Path("cate_id") String cateId);

    @GET("medals/v1/users/{user_id}/medals/wear")
    Call<ResponseBody> getWearBadge(@Path("user_id") String userId);
}
