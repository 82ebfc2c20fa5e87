/*
 * Declares one Retrofit GET for the family member leaderboard, with familyId sent as a query
 * parameter.
 */
package com.brivotec.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FamilyRankApi {
   @GET("/v1/leaderboard/family_member/ranks/index/")
   Call<ResponseBody> fetchFamilyRank(@Query("family_id") String familyId);
}
