/*
 * Retrofit endpoints that post caller-built feedback bodies, one for general feedback and one
 * under the block feedback path.
 */
package com.syvano.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FeedbackRestfulApi {

    @POST("v1/users/feedback/")
    Call<ResponseBody> submitFeedback(@Body RequestBody requestBody);

    @POST("v1/users/block/feedback/")
    Call<ResponseBody> submitBlockFeedback(@Body RequestBody requestBody);
}
