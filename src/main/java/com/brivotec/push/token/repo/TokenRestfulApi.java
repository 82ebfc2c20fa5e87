package com.brivotec.push.token.repo;

import l.f0;
import l.h0;

import p.b;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TokenRestfulApi {
    /**
     * Bind and unbind use the same path. {type} is filled from the platform argument.
     */
    @POST("v1/users/mine/binding/{type}/")
    @Headers("Content-Type: application/json")
    b<h0> bindPushToken(@Path("type") String platform, @Body f0 body);

    @retrofit2.http.DELETE("v1/users/mine/binding/{type}/")
    b<h0> unbindPushToken(@Path("type") String platform);

}
