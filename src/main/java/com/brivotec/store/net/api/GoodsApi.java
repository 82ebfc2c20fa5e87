/*
 * Retrofit declarations for the goods market: lists and details, purchases and gifts, and owned
 * tools that can be listed, activated or dropped. Every call yields the raw ResponseBody, so
 * parsing is left to callers.
 */
package com.brivotec.store.net.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GoodsApi {
    @GET("v3/market/goods/")
    Call<ResponseBody> fetchGoodsList(@Query("type") String type);


    @GET("v1/market/goods_types/{gtype}/goodsInfo/")
    Call<ResponseBody> fetchGoodsDetail(@Path("gtype") String gtype);


    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL, unlike the relative paths here.
     */
    @PUT("/v1/tools/")
    Call<ResponseBody> dropGoods(@Body RequestBody requestBody);



    @POST("v1/tools/")
    Call<ResponseBody> activateGoods(@Body RequestBody requestBody);


    /**
     * Overloads the String fetchGoodsDetail; a long argument picks this one.
     */
    @GET("v1/market/goodsdetails/")
    Call<ResponseBody> fetchGoodsDetail(@Query("goodsid") long goodsId);



    @GET("/v1/market/game_types/")
    Call<ResponseBody> fetchGameTabs();



    @POST("v1/market/purchase_goods/")
    Call<ResponseBody> purchaseGoods(@Body RequestBody requestBody);


    @POST("v1/market/handsel_goods/")
    Call<ResponseBody> purchaseGiftGoods(@Body RequestBody requestBody);



    @GET("/v1/tools/")
    Call<ResponseBody> fetchMyGoodsList(@Query("state") String state, @Query("type") String type);

    /**
     * Same request as fetchMyGoodsList; only the state value the caller passes differs.
     */
    @GET("/v1/tools/")
    Call<ResponseBody> fetchExpiredGoodsList(@Query("state") String state, @Query("type") String type);
}
