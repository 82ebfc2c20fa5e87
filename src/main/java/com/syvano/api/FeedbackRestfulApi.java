package com.syvano.api;

import l.RequestBody;
import l.ResponseBody;

import p.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FeedbackRestfulApi {

    @POST("v1/users/feedback/")
    Call<ResponseBody> submitFeedback(@Body RequestBody requestBody);

    /**
     * Block feedback has its own endpoint but takes a body like submitFeedback.
     */
    @POST("v1/users/block/feedback/")
    Call<ResponseBody> submitBlockFeedback(@Body RequestBody requestBody);
}
