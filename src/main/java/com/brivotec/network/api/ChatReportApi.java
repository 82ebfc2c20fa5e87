package com.brivotec.network.api;

import okhttp3.RequestBody;
import l.ResponseBody;

import p.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The body is passed through unchanged; callers set its content type and payload.
 */
public interface ChatReportApi {
    @POST("/v1/chatroom/report/")
    Call<ResponseBody> report(@Body RequestBody body);
}
