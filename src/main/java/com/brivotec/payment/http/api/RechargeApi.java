/*
 * Declares the Retrofit service for the wallet endpoints: recharge plans, payment method lists,
 * recharge, transfer, income and outcome records, the transfer and prepared-order permission
 * checks, coin transfers, recharge gift lookup and pending recharges. Every method returns a raw
 * Call<ResponseBody>. Nothing is sent until the caller executes or enqueues the call, and the
 * caller parses the body itself.
 */
package com.brivotec.payment.http.api;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RechargeApi {

  /**
   * 查询充值选项
   */
  @GET("/v2/wallet/recharge_plan/")
  Call<ResponseBody> fetchRechargePlans();

  /**
   * 支付方式列表
   */
  @GET("/v2/wallet/payments/")
  Call<ResponseBody> fetchPaymentList(@Query("sku_id") String sku);

  /**
   * 支付方式列表
   */
  @GET("/v2/wallet/payments/limited/")
  Call<ResponseBody> fetchPaymentListLimited(@Query("order_id") long orderId);

  /**
   * 充值记录
   */
  @GET("/v1/wallet/transactions/recharge/")
  Call<ResponseBody> fetchRechargeRecords(@QueryMap HashMap<String, String> options);


  /**
   * 查询充值记录详情
   */
  @GET("/v1/wallet/transactions/{transactions_id}/")
  Call<ResponseBody> fetchPendingRecordDetail(@Path("transactions_id") long id);


  /**
   * 转账记录
   */
  @GET("/v1/wallet/transactions/")
  Call<ResponseBody> fetchTransactionsRecords(@QueryMap HashMap<String, String> options);

  /**
   * 收款记录
   */
  @GET("/v1/wallet/transactions/income/")
  Call<ResponseBody> fetchIncomeRecords(@QueryMap HashMap<String, String> options);


  /**
   * 支出记录
   */
  @GET("/v1/wallet/transactions/outcome/")
  Call<ResponseBody> fetchOutcomeRecords(@QueryMap HashMap<String, String> options);


  /**
   * 是否允许转账
   */
  @GET("/v1/wallet/transfer/authority/")
  Call<ResponseBody> verifyTransactionEnable();

  /**
   * 是否存在可用的预支付订单
   */
  @GET("/v1/wallet/transactions/prepare/authority/")
  Call<ResponseBody> verifyPayPreparedOrderEnable();


  /**
   * 金币转账
   */
  @POST("/v1/wallet/transfer/coin/")
  Call<ResponseBody> transfer(@Body RequestBody body);


  /**
   * 查询充值返赠
   */
  @POST("/v1/reward/gift_by_recharge/")
  Call<ResponseBody> queryRechargeGift(@Body RequestBody body);

  /**
   * 预支付订单
   */
  @GET("/v1/wallet/transactions/prepare/")
  Call<ResponseBody> fetchPreparedOrders(@QueryMap HashMap<String, String> options);


  /**
   * 待处理的充值记录
   */
  @GET("/v1/wallet/transactions/pending/")
  Call<ResponseBody> fetchRechargePendingRecords();

}
