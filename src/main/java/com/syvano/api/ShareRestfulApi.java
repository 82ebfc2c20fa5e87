/*
 * Retrofit POST without a body that requests the user's status share URL.
 */
package com.syvano.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;

public interface ShareRestfulApi {

    @POST("v1/users/mine/share_status/")
    Call<ResponseBody> getStatusShareUrl();
}
