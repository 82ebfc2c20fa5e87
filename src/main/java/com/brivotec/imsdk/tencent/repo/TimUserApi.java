package com.brivotec.imsdk.tencent.repo;

import l.RequestBody;
import l.ResponseBody;

import p.Call;
import p.z.Body;
import p.z.GET;
import p.z.POST;
import p.z.Path;
import p.z.Query;

public interface TimUserApi {
    @POST("/im/v1/querystate/")
    Call<ResponseBody> queryUserStatus(@Body RequestBody requestBody);

    @GET("/im/v1/session_signature/{sdk_name}/")
    Call<ResponseBody> fetchUserSign(@Path("sdk_name") String str, @Query("identifier") String str2);
}
