/*
 * Declares Retrofit calls for language-scoped audio feeds and templates, plus one status request.
 * The language argument becomes a path segment, and every path here is root-relative.
 */
package com.syvano.api.audio;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AudioRestfulApi {

    @GET("/v1/feeds/{language}/{feedId}/audio/next/")
    Call<ResponseBody> fetchNextAudio(@Path("language") String language,
                    @Path("feedId") String feedId, @Query("action") String action);

    /**
     * Null cursor, anchor_tpl_id or category values are left out of the query, so any of them may
     * be null to skip it.
     */
    @GET("/v1/feeds/{language}/audio/templates/")
    Call<ResponseBody> fetchTemplate(@Path("language") String language,
                    @Query("cursor") String cursor, @Query("anchor_tpl_id") String id,
                    @Query("category") String category);

    /**
     * Posts to the same path that fetchTemplate reads from.
     */
    @POST("/v1/feeds/{language}/audio/templates/")
    Call<ResponseBody> uploadTemplate(@Path("language") String language,@Body RequestBody body);


    @GET("/im/v1/ctl/status/")
    Call<ResponseBody> getLastMsgInfo();
}
