package com.syvano.api;

import l.RequestBody;
import l.ResponseBody;

import p.Call;
import p.z.Body;
import p.z.Headers;
import p.z.POST;

public interface SmsRestfulApi {

    /**
     * Requests that a code be sent by SMS, with a JSON body.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/users/mine/sms/")
    Call<ResponseBody> getVerifyCode(@Body RequestBody body);
}
