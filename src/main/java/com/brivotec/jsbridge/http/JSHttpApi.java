package com.brivotec.jsbridge.http;

import l.RequestBody;
import l.ResponseBody;

import p.Call;
import p.z.Body;
import p.z.DELETE;
import p.z.GET;
import p.z.POST;
import p.z.PUT;
import p.z.Url;

public interface JSHttpApi {
    @DELETE
    Call<ResponseBody> delete(@Url String str);

    @GET
    Call<ResponseBody> get(@Url String str);

    @POST
    Call<ResponseBody> post(@Url String str, @Body RequestBody requestBody);

    @PUT
    Call<ResponseBody> put(@Url String str, @Body RequestBody requestBody);
}
