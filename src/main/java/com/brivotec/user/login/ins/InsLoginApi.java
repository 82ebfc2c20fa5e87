/*
 * Retrofit calls that exchange a posted request body for an access token and fetch the token
 * owner's profile. The absolute URLs override any base URL, and raw bodies are left for the caller
 * to parse.
 */
package com.brivotec.user.login.ins;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface InsLoginApi {
  @POST("https://api.instagram.com/oauth/access_token")
  Call<ResponseBody> requestToken(@Body RequestBody params);

  @GET("https://api.instagram.com/v1/users/self/")
  Call<ResponseBody> getUserInfo(@Query("access_token") String params);
}
