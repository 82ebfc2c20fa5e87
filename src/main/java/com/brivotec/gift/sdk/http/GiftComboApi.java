package com.brivotec.gift.sdk.http;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 连击api类
 */
@Deprecated
public interface GiftComboApi {

  /**
   * 礼物连击
   */
  @POST("v1/chatroom/gift/brustclick/")
  Call<ResponseBody> combo(@Body RequestBody requestBody);
}
