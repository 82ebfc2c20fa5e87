package com.brivotec.user.login.ins;

import l.f0;
import l.h0;

import p.b;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Endpoints are full URLs on the Instagram API host, fixed in the annotations.
 */
public interface InsLoginApi {
  @POST("https://api.instagram.com/oauth/access_token")
  b<h0> requestToken(@Body f0 params);

  @GET("https://api.instagram.com/v1/users/self/")
  b<h0> getUserInfo(@Query("access_token") String params);
}
