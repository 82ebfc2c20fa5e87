/*
 * Retrofit endpoints for the unread notification count, the system account list and one account's
 * notifications.
 */
package com.syvano.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MessageApi {


    @GET("/v1/notifications/newly_unread/count/")
    Call<ResponseBody> fetchNotifyUnreadCount();

    @GET("v3/notifications/system_account/")
    Call<ResponseBody> fetchAccountList();

    /**
     * count is a primitive int and always sent; action and read_tag are dropped by Retrofit when
     * null.
     */
    @GET("/v1/notifications/{account_type}/")
    Call<ResponseBody> fetchAccountDetail(@Path("account_type") String accountType,
                                          @Query("action") String action,
                                          @Query("read_tag") String readTag,
                                          @Query("count") int count);
}
