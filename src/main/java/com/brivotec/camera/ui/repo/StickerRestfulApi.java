/*
 * Declares two Retrofit GET calls that put the language into the URL path and return the raw
 * response body for the caller to parse.
 */
package com.brivotec.camera.ui.repo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface StickerRestfulApi {

    @GET("v1/feeds/{language}/photoframe/")
    Call<ResponseBody> fetchBorders(@Path("language") String language);

    @GET("v1/file/{language}/sticker/")
    Call<ResponseBody> fetchSticker(@Path("language") String language);
}
