package com.brivotec.network.api;

import l.ResponseBody;

import p.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * topic_channel is sent as a query value and omitted when null.
 */
public interface ChatBannerApi {
   @GET("/v1/recharge/")
   Call<ResponseBody> fetchRechargeBanner(@Query("topic_channel") String topicChannel);
}
