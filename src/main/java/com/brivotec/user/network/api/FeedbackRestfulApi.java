package com.brivotec.user.network.api;

import okhttp3.RequestBody;
import l.ResponseBody;

import p.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoint for sending feedback. The caller builds the request body.
 */
public interface FeedbackRestfulApi {

    @POST("v1/users/feedback/")
    Call<ResponseBody> submitFeedback(@Body RequestBody body);
}
