/*
 * Declares Retrofit calls to read danmu prices and to post a danmu to a room; the relative paths
 * resolve against the base URL's path.
 */
package com.brivotec.network.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ChatMsgApi {
   @GET("v1/chatroom/danmu/prices/")
   Call<ResponseBody> fetchDanmuPriceList();

   @POST("v1/chatroom/{rid}/danmu/")
   Call<ResponseBody> sendDanmuMsg(@Path("rid") String roomId, @Body RequestBody body);
}
