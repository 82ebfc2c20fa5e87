/*
 * Retrofit endpoint that posts a feedback request body and returns the raw response.
 */
package com.brivotec.user.network.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FeedbackRestfulApi {

    @POST("v1/users/feedback/")
    Call<ResponseBody> submitFeedback(@Body RequestBody body);
}
