/*
 * Retrofit endpoint that posts caller-built text to the audit path and returns the raw response.
 */
package com.brivotec.network.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChatTextApi {
    @POST("/v1/audit/text/")
    Call<ResponseBody> checkTextIsValid(@Body RequestBody body);
}
