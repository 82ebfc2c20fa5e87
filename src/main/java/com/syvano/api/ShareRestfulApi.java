package com.syvano.api;

import l.ResponseBody;

import p.Call;
import retrofit2.http.POST;

public interface ShareRestfulApi {

    /**
     * Sent as a POST with no body, even though the name says get.
     */
    @POST("v1/users/mine/share_status/")
    Call<ResponseBody> getStatusShareUrl();
}
