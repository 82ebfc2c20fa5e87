/*
 * Retrofit endpoints for categories and tags: listing categories per language, searching and
 * creating tags, hot and recent tags, combined tag and user search, tag ranks, recent-search
 * history and a geolocation lookup. Language is sent either as a path segment or as a query value,
 * depending on the endpoint.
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

public interface CategoryRestfulApi {

    /////////////////////////////////////// tag ////////////////////////////////////////////
    @GET("v1/category/{language}/")
    Call<ResponseBody> fetchCategories(@Path("language") String language, @Query("change_lang") int changeLang);

    /**
     * Differs from fetchCategories only by the extra all/ segment; change_lang, a primitive int,
     * is always sent.
     */
    @GET("v1/category/{language}/all/")
    Call<ResponseBody> fetchCategoriesWithTags(@Path("language") String language, @Query("change_lang") int changeLang);

    @GET("v1/category/tags/recent/")
    Call<ResponseBody> fetchRecentCategoryTags(@Query("lang") String lange);

    @GET("v1/category/{language}/tags/")
    Call<ResponseBody> searchTag(@Path("language") String languageLetter, @Query("tag") String keyword);

    /**
     * Overloaded with the createTag below, which posts to v1/tags/ without language or category;
     * Retrofit applies the declared Content-Type to the body in place of the body's own media
     * type.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/category/{language}/{cate_id}/tag/")
    Call<ResponseBody> createTag(@Path("language") String language, @Path("cate_id") String cateId, @Body RequestBody body);


    /////////////////////////////////////// hot ////////////////////////////////////////////
    @GET("v1/category/{language}/tags/hot/")
    Call<ResponseBody> fetchHotRecommendCategoryTags(@Path("language") String language);

    /////////////////////////////////////// search ////////////////////////////////////////////
    @GET("v1/search/")
    Call<ResponseBody> searchTagAndUser(@Query("search_type") String searchType, @Query("search_word") String keyword, @Query("language") String language);


    @GET("v1/tag/{tagId}/rank/")
    Call<ResponseBody> fetchTagRankList(@Path("tagId") String tagId);

    ///////////////////////////////////////recentSearch////////////////////////////////////////////


    @GET("v1/recent_search/")
    Call<ResponseBody> fetchRecentTag();

    /**
     * Retrofit URL-encodes tagTitle, so a title holding a slash or space stays one path segment.
     */
    @DELETE("v1/recent_search/{tag_title}/")
    Call<ResponseBody> deleteRecentTag(@Path("tag_title") String tagTitle);

    @DELETE("v1/recent_search/")
    Call<ResponseBody> deleteAllRecentTag();

    @Headers("Content-Type: application/json")
    @POST("v1/tags/")
    Call<ResponseBody> createTag(@Body RequestBody requestBody);

    @GET("v3/geoloc/")
    Call<ResponseBody> fetchLocationCity();
}
