/*
 * Declares the Retrofit endpoints for gift lists, free gift packs, reward assets, sent and
 * received history, and posting rewards. Every call returns the raw ResponseBody, so the caller
 * does the parsing.
 */
package com.brivotec.gift.sdk.http;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GiftApi {

  /**
   * 获取礼物列表
   */
  @GET("v2/gifts/")
  Call<ResponseBody> fetchGiftList(@Query("order_scene") String orderScene,
                                   @Query("lang") String language,
                                   @Query("room_id") String roomId);

  /**
   * 请求免费礼物
   *
   * @param userId 领取免费礼物的用户ID
   */
  @GET("v1/reward/gift/{user_id}/pack/")
  Call<ResponseBody> fetchFreeGift(@Path("user_id") String userId);

  @GET("v1/reward/assets/{user_id}/")
  Call<ResponseBody> fetchRewardAssets(@Path("user_id") String userId);

  @GET("v1/reward/gift/{user_id}/send/")
  Call<ResponseBody> fetchHistorySend(@Path("user_id") String userId);

  @GET("v1/reward/gift/{user_id}/receive/")
  Call<ResponseBody> fetchHistoryReceived(@Path("user_id") String userId);

  @POST("v1/reward/")
  Call<ResponseBody> postReward(@Body RequestBody requestBody);

  /**
   * Same endpoint as the one-argument postReward, with gift_source added as a query parameter.
   */
  @POST("v1/reward/")
  Call<ResponseBody> postReward(@Body RequestBody requestBody,
      @Query("gift_source") String giftSource);

  /**
   * The leading slash makes Retrofit resolve this path from the host root, not under any path in
   * the base URL.
   */
  @POST("/v1/reward/inprivate/")
  Call<ResponseBody> postRewardUser(@Body RequestBody requestBody);
}
