/*
 * Retrofit endpoint that posts a caller-built JSON body to request an SMS verification code.
 */
package com.syvano.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SmsRestfulApi {

    @Headers("Content-Type: application/json")
    @POST("v2/users/mine/sms/")
    Call<ResponseBody> getVerifyCode(@Body RequestBody body);
}
