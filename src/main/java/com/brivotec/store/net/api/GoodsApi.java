package com.brivotec.store.net.api;

import l.f0;
import l.h0;

import p.b;
import p.z.a_2;
import p.z.f_2;
import p.z.n_2;
import p.z.o_2;
import p.z.r_2;
import p.z.s_2;

public interface GoodsApi {
    @f_2("v3/market/goods/")
    b<h0> fetchGoodsList(@s_2("type") String type);


    @f_2("v1/market/goods_types/{gtype}/goodsInfo/")
    b<h0> fetchGoodsDetail(@r_2("gtype") String gtype);


    @o_2("/v1/tools/")
    b<h0> dropGoods(@a_2 f0 requestBody);



    @n_2("v1/tools/")
    b<h0> activateGoods(@a_2 f0 requestBody);


    /**
     * Overloads the String fetchGoodsDetail above; a long argument selects this one, so passing
     * the id as a String would reach the other path.
     */
    @f_2("v1/market/goodsdetails/")
    b<h0> fetchGoodsDetail(@s_2("goodsid") long goodsId);



    @f_2("/v1/market/game_types/")
    b<h0> fetchGameTabs();



    @n_2("v1/market/purchase_goods/")
    b<h0> purchaseGoods(@a_2 f0 requestBody);


    @n_2("v1/market/handsel_goods/")
    b<h0> purchaseGiftGoods(@a_2 f0 requestBody);



    @f_2("/v1/tools/")
    b<h0> fetchMyGoodsList(@s_2("state") String state, @s_2("type") String type);

    /**
     * Same path and query names as fetchMyGoodsList; only the state value passed in tells them
     * apart.
     */
    @f_2("/v1/tools/")
    b<h0> fetchExpiredGoodsList(@s_2("state") String state, @s_2("type") String type);
}
