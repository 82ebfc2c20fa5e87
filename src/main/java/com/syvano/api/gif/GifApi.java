/*
 * Declares two Retrofit GET calls for trending and keyword GIF lists, both relative to the base
 * URL's path.
 */
package com.syvano.api.gif;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GifApi {

    /**
     * The size argument is sent under the query name form, in both methods.
     */
    @GET("v1/gifs/trending/")
    Call<ResponseBody> fetchTrendingGifs(@Query("page") int page,
                                         @Query("form") String size);

    @GET("v1/gifs/search/")
    Call<ResponseBody> search(@Query("keyword") String keyword,
                              @Query("form") String size);
}
