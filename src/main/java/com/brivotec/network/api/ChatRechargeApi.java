/*
 * Declares Retrofit endpoints for wallet data: recharge stats, the exchange rate, and crystal and
 * game-coin income and outcome records. It also declares two POSTs, exchangeGameCoin with a body
 * and getCoinForCard with an empty one.
 */
package com.brivotec.network.api;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ChatRechargeApi {
   @GET("/v1/wallet/transactions/recharge/stats/")
   Call<ResponseBody> fetchRechargeStats();

   @POST("/v1/wallet/coin/transform/diamond/")
   Call<ResponseBody> exchangeGameCoin(@Body RequestBody body);

   /**
    * Each entry of params becomes a query parameter, in HashMap iteration order. A null key or
    * value makes Retrofit throw when the request is built.
    */
   @GET("/v1/wallet/transactions/crystal/income/")
   Call<ResponseBody> fetchCrystalIncomeRecords(@QueryMap HashMap<String, String> params);

   @GET("/v1/wallet/transactions/crystal/outcome/")
   Call<ResponseBody> fetchCrystalOutcomeRecords(@QueryMap HashMap<String, String> params);

   @GET("/v1/wallet/game_flow/income/")
   Call<ResponseBody> fetchGameCoinIncome(@QueryMap HashMap<String, String> params);

   @GET("/v1/wallet/game_flow/outcome/")
   Call<ResponseBody> fetchGameCoinOutcome(@QueryMap HashMap<String, String> params);

   @GET("/v1/wallet/transform/info/")
   Call<ResponseBody> queryExchangeRate();

   @POST("/v1/wallet/card_coin/")
   Call<ResponseBody> getCoinForCard();
}
