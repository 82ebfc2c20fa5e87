/*
 * Retrofit endpoint that posts a caller-built chat room report body and returns the raw response.
 */
package com.brivotec.network.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChatReportApi {
    @POST("/v1/chatroom/report/")
    Call<ResponseBody> report(@Body RequestBody body);
}
