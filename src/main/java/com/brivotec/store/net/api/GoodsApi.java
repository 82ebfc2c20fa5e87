package com.brivotec.store.net.api;

import l.f0;
import l.h0;

import p.b;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GoodsApi {
    @GET("v3/market/goods/")
    b<h0> fetchGoodsList(@Query("type") String type);


    @GET("v1/market/goods_types/{gtype}/goodsInfo/")
    b<h0> fetchGoodsDetail(@Path("gtype") String gtype);


    @PUT("/v1/tools/")
    b<h0> dropGoods(@Body f0 requestBody);



    @POST("v1/tools/")
    b<h0> activateGoods(@Body f0 requestBody);


    /**
     * Overloads the String fetchGoodsDetail above; a long argument selects this one, so passing
     * the id as a String would reach the other path.
     */
    @GET("v1/market/goodsdetails/")
    b<h0> fetchGoodsDetail(@Query("goodsid") long goodsId);



    @GET("/v1/market/game_types/")
    b<h0> fetchGameTabs();



    @POST("v1/market/purchase_goods/")
    b<h0> purchaseGoods(@Body f0 requestBody);


    @POST("v1/market/handsel_goods/")
    b<h0> purchaseGiftGoods(@Body f0 requestBody);



    @GET("/v1/tools/")
    b<h0> fetchMyGoodsList(@Query("state") String state, @Query("type") String type);

    /**
     * Same path and query names as fetchMyGoodsList; only the state value passed in tells them
     * apart.
     */
    @GET("/v1/tools/")
    b<h0> fetchExpiredGoodsList(@Query("state") String state, @Query("type") String type);
}
