/*
 * Retrofit endpoints for actions on a single feed: favorite, like, dislike, download, share,
 * report and delete. Every action except delete sends refresh_id and source as query values, and
 * favorite, like and dislike each pair a POST with a DELETE on the same path.
 */
package com.syvano.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FeedActionRestfulApi {

    @POST("v1/users/mine/favorites/{feedId}/")
    Call<ResponseBody> favoriteFeed(@Path("feedId") String feedId, @Query("refresh_id") String refreshId, @Query("source") String source);

    @DELETE("v1/users/mine/favorites/{feedId}/")
    Call<ResponseBody> unFavoriteFeed(@Path("feedId") String feedId, @Query("refresh_id") String refreshId, @Query("source") String source);

    @POST("v1/feeds/{feedId}/like/")
    Call<ResponseBody> likeFeed(@Path("feedId") String feedId, @Query("refresh_id") String refreshId, @Query("source") String source);

    @DELETE("v1/feeds/{feedId}/like/")
    Call<ResponseBody> unLikeFeed(@Path("feedId") String feedId, @Query("refresh_id") String refreshId, @Query("source") String source);

    /**
     * Dislike lives under v1/feeds/audio/, unlike the like path.
     */
    @POST("v1/feeds/audio/{feedId}/dislike/")
    Call<ResponseBody> dislikeFeed(@Path("feedId") String feedId, @Query("refresh_id") String refreshId, @Query("source") String source);

    @DELETE("v1/feeds/audio/{feedId}/dislike/")
    Call<ResponseBody> unDislikeFeed(@Path("feedId") String feedId, @Query("refresh_id") String refreshId, @Query("source") String source);


    @POST("v1/feeds/{feedId}/download/")
    Call<ResponseBody> downloadFeed(@Path("feedId") String feedId, @Query("refresh_id") String refreshId, @Query("source") String source);

    /**
     * platform is sent as a query value alongside refresh_id and source.
     */
    @POST("v1/feeds/{feedId}/share/")
    Call<ResponseBody> shareFeed(@Path("feedId") String feedId, @Query("platform") String platform, @Query("refresh_id") String refreshId, @Query("source") String source);

    /**
     * The caller builds the report body; Retrofit sends it with the declared JSON Content-Type.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/feeds/{feedId}/report/")
    Call<ResponseBody> reportFeed(@Path("feedId") String feedId, @Query("refresh_id") String refreshId, @Query("source") String source, @Body RequestBody body);

    /**
     * The only call here without refresh_id or source.
     */
    @DELETE("v1/feeds/{feedId}/")
    Call<ResponseBody> deleteFeed(@Path("feedId") String feedId);
}
