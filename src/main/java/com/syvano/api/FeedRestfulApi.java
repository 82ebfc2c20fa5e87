/*
 * Retrofit endpoints for posting feeds and reading feeds: by language and category, related feeds,
 * the followed timeline, one author's feeds, a single feed, and a user's feed statistics and
 * actions. The five list calls by category, related, timeline and author send read_tag and an
 * auto_refresh int, which as a primitive is always present.
 */
package com.syvano.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FeedRestfulApi {

    // 发布新动态.
    @POST("v2/feeds/")
    Call<ResponseBody> postFeed(@Body RequestBody requestBody);

    @GET("v3/feeds/{language}/{category}/{subCategory}/{action}/")
    Call<ResponseBody> fetchFeedWithCate(@Path("language") String language, @Path("category") String category,
                                         @Path("subCategory") String subCategory, @Path("action") String action, @Query("read_tag") String readTag, @Query("auto_refresh") int autoRefresh);

    /**
     * Same as fetchFeedWithCate without the subCategory segment, for categories called without
     * one.
     */
    @GET("v3/feeds/{language}/{category}/{action}/")
    Call<ResponseBody> fetchFeedWithCateNoSub(@Path("language") String language, @Path("category") String category,
                                              @Path("action") String action, @Query("read_tag") String readTag, @Query("auto_refresh") int autoRefresh);

    // 获取相关的内容信息.
    @GET("v1/feeds/{language}/{feedId}/rec/prev/")
    Call<ResponseBody> fetchFeedWithRelated(@Path("language") String language, @Path("feedId") String feedId, @Query("read_tag") String readTag,
                                            @Query("auto_refresh") int autoRefresh);

    /**
     * Sends two cursors, read_tag and follow_read_tag, each omitted by Retrofit when null.
     */
    @GET("v3/feeds/timeline/{action}/")
    Call<ResponseBody> fetchFollowedFeeds(@Path("action") String action, @Query("read_tag") String readTag,
                                          @Query("follow_read_tag") String followTag, @Query("auto_refresh") int autoRefresh);

    @GET("v1/users/{authorId}/feeds/")
    Call<ResponseBody> fetchSomeOnesFeed(@Path("authorId") String authorId, @Query("read_tag") String readTag, @Query("auto_refresh") int autoRefresh);

    @GET("v1/feeds/{feedId}/")
    Call<ResponseBody> fetchFeedDetail(@Path("feedId") String feedId);

    /**
     * The leading slash resolves from the host root, ignoring any path in the base URL, as does
     * fetchUserActionFeeds.
     */
    @GET("/v1/users/{userId}/feed_stat/")
    Call<ResponseBody> fetchFeedStat(@Path("userId") String userId);

    @GET("/v1/users/{userId}/actions/")
    Call<ResponseBody> fetchUserActionFeeds(@Path("userId") String userId, @Query("action_read_tag") String readTag);
}
