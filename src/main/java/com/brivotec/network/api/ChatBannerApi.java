/*
 * Declares one Retrofit GET for recharge banners, filtered by the topic_channel query parameter.
 */
package com.brivotec.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChatBannerApi {
   @GET("/v1/recharge/")
   Call<ResponseBody> fetchRechargeBanner(@Query("topic_channel") String topicChannel);
}
