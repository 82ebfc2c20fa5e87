/*
 * Declares the Retrofit GET endpoint that searches chat-room users by keyword, page and page size,
 * returning the raw response body.
 */
package com.brivotec.search.repository;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchApi {

    @GET("v1/chatroom/users/search/")
    Call<ResponseBody> searchUsers(@Query("keyword") String key, @Query("page") int page, @Query("pageNum") int pageNum);
}
