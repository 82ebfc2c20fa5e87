/*
 * Declares the Retrofit endpoints of the wallet service: creating escrow orders and subscriptions,
 * reporting completed purchases and bindings, and reading a transaction or the wallet assets.
 * Every call returns the raw ResponseBody, so callers parse the result themselves.
 */
package com.brivotec.iap.api;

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

public interface PurchaseOrderApi {

    /**
     * gateway and payment fill the two path segments, and each entry of extras is added as a query
     * parameter. The overload below sends the same request without extras.
     */
    @POST("/v1/wallet/escrow/{gateway}/{payment}/")
    Call<ResponseBody> generateOrder(
            @Path("gateway") String gateway,
            @Path("payment") String payment,
            @Body RequestBody body,
            @QueryMap HashMap<String, String> extras
    );

    @POST("/v1/wallet/escrow/{gateway}/{payment}/")
    Call<ResponseBody> generateOrder(
            @Path("gateway") String gateway,
            @Path("payment") String payment,
            @Body RequestBody body
    );


    /**
     * Sends the SKU id as the gp_id query parameter and any extras as further parameters; the
     * overload below omits extras.
     */
    @GET("/v1/wallet/account_subscription/")
    Call<ResponseBody> generateSubscribe(
            @Query("gp_id") String skuId,
            @QueryMap HashMap<String, String> extras
    );

    @GET("/v1/wallet/account_subscription/")
    Call<ResponseBody> generateSubscribe(
            @Query("gp_id") String skuId
    );

    /**
     * post the purchase data to backend
     */
    @POST("/v1/wallet/escrow/{gateway}/{payment}/callback/")
    Call<ResponseBody> purchaseSuccessCallback(
            @Path("gateway") String gateway,
            @Path("payment") String payment,
            @Body RequestBody body
    );

    @POST("/v1/wallet/gp/subscription/binding/")
    Call<ResponseBody> subscribeCallBack(
            @Body RequestBody body
    );

    /**
     * get pending order detail info
     */
    @GET("/v1/wallet/transactions/{transactions_id}/")
    Call<ResponseBody> fetchPendingRecordDetail(
            @Path("transactions_id") long tranId
    );


    @GET("/v1/wallet/assets/")
    Call<ResponseBody> getWalletAssets();
}
