/*
 * Declares Retrofit calls for the noble tier feature: two GET lookups and two JSON POST actions,
 * each returning an unexecuted Call with the raw response body.
 */
package com.syvano.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserVipRestfulApi {

    @GET("v1/noble/info/")
    Call<ResponseBody> fetchAllVipLevel(@Query("noble_level") String nobleLevel);

    /**
     * Builds exactly the same request as fetchAllVipLevel; only the parameter name differs.
     */
    @GET("v1/noble/info/")
    Call<ResponseBody> fetchVipLevelDetail(@Query("noble_level") String level);

    @Headers("Content-Type: application/json")
    @POST("v1/noble/purchase/")
    Call<ResponseBody> purchaseVip(@Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST("v1/noble/daily_coin/")
    Call<ResponseBody> getVipCoin(@Body RequestBody body);


}
