package com.brivotec.network.api;

import l.ResponseBody;

import p.Call;
import retrofit2.http.GET;

/**
 * Takes no parameters and returns the unparsed config body.
 */
public interface ChatMainListApi {
   @GET("/v2/config/")
   Call<ResponseBody> fetchMainConfig();
}
