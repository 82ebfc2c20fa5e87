/*
 * Retrofit endpoints for feed comments: post or reply, list, report, delete, like and unlike.
 * Every call names the feed in the path; create and report also send refresh_id and source query
 * values.
 */
package com.syvano.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommentRestfulApi {

    @Headers("Content-Type: application/json")
    @POST("v2/feeds/{feedId}/comments/")
    Call<ResponseBody> createAndReplyComment(
            @Path("feedId") String feedId,
            @Query("refresh_id") String refreshId,
            @Query("source") String source,
            @Body RequestBody body
    );

    /**
     * read_tag is passed through as a query value and is omitted by Retrofit when null.
     */
    @GET("v2/feeds/{feedId}/comments/")
    Call<ResponseBody> fetchFeedComments(
            @Path("feedId") String feedId,
            @Query("read_tag") String readTag
    );

    /**
     * The report body is built by the caller; commentId selects the comment within feedId.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/feeds/{feedId}/comments/{commentId}/report/")
    Call<ResponseBody> reportComment(@Path("feedId") String feedId,
                                     @Path("commentId") String commentId,
                                     @Query("source") String source,
                                     @Body RequestBody body);

    @DELETE("v1/feeds/{feedId}/comments/{commentId}/")
    Call<ResponseBody> deleteComment(@Path("feedId") String feedId, @Path("commentId") String commentId);


    /**
     * Like and unlike share one path and differ only by POST versus DELETE.
     */
    @POST("v1/feeds/{feed_id}/comments/{comment_id}/like/")
    Call<ResponseBody> likeComment(@Path("feed_id") String feed_id, @Path("comment_id") String comment_id);

    @DELETE("v1/feeds/{feed_id}/comments/{comment_id}/like/")
    Call<ResponseBody> deleteLike(@Path("feed_id") String feed_id, @Path("comment_id") String comment_id);
}
