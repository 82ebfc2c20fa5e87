/*
 * Declares the Retrofit endpoints for families: configuration, creating, updating, reading and
 * deleting a family, member and request lists, invite codes, and admin, role and vice-patriarch
 * assignments. Every method returns an unexecuted Call over the raw ResponseBody, so callers parse
 * the response themselves and must enqueue or execute it. A Call runs once and needs clone() to
 * run again. Ids fill the {family_id} and {user_id} segments URL-encoded, and a null id makes
 * Retrofit throw when the request is built.
 */
package com.brivotec.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FamilyApi {
   @GET("/v1/family/config/")
   Call<ResponseBody> fetchFamilyConfig();

   @POST("/v1/family/")
   Call<ResponseBody> createFamily(@Body RequestBody body);

   @PUT("/v1/family/{family_id}/")
   Call<ResponseBody> updateFamily(@Path("family_id") String familyId, @Body RequestBody body);

   @GET("/v1/family/{family_id}/")
   Call<ResponseBody> fetchFamilyInfo(@Path("family_id") String familyId);

   @DELETE("/v1/family/{family_id}/")
   Call<ResponseBody> deleteFamily(@Path("family_id") String familyId);

   /**
    * The approved member list and fetchRequestList share one path and differ only in the fixed
    * status query.
    */
   @GET("/v1/family/{family_id}/members/?status=approved")
   Call<ResponseBody> fetchMemberList(@Path("family_id") String familyId);

   @GET("/v1/family/{family_id}/daily_exp_progress/")
   Call<ResponseBody> fetchFamilyExp(@Path("family_id") String familyId);

   @GET("/v1/family/{family_id}/members/?status=applying")
   Call<ResponseBody> fetchRequestList(@Path("family_id") String familyId);

   @DELETE("/v1/family/{family_id}/members/{user_id}/")
   Call<ResponseBody> deleteUser(@Path("family_id") String familyId, @Path("user_id") String userId);

   /**
    * Same path as deleteUser plus the fixed status=applying query; cancelRequest and leaveFamily
    * pair up the same way on the leave path.
    */
   @DELETE("/v1/family/{family_id}/members/{user_id}/?status=applying")
   Call<ResponseBody> refuseRequest(@Path("family_id") String familyId, @Path("user_id") String userId);

   @DELETE("/v1/family/{family_id}/members/leave/?status=applying")
   Call<ResponseBody> cancelRequest(@Path("family_id") String familyId);

   @POST("/v1/family/{family_id}/members/{user_id}/approve/")
   Call<ResponseBody> approveRequest(@Path("family_id") String familyId, @Path("user_id") String userId);

   /**
    * inviteCode becomes the invite_code query parameter; passing null drops the parameter from the
    * URL instead of failing.
    */
   @POST("/v1/family/{family_id}/members/apply/")
   Call<ResponseBody> request(@Path("family_id") String familyId, @Query("invite_code") String inviteCode);

   @DELETE("/v1/family/{family_id}/members/leave/")
   Call<ResponseBody> leaveFamily(@Path("family_id") String familyId);

   @GET("/v1/users/{user_id}/family/")
   Call<ResponseBody> fetchMyFamily(@Path("user_id") String userId);

   @POST("/v1/family/{family_id}/invite_code/")
   Call<ResponseBody> inviteMember(@Path("family_id") String familyId);

   @POST("/v1/family/{family_id}/admins/{user_id}/")
   Call<ResponseBody> addAdmin(@Path("family_id") String familyId, @Path("user_id") String userId);

   @DELETE("/v1/family/{family_id}/admins/{user_id}/")
   Call<ResponseBody> deleteAdmin(@Path("family_id") String familyId, @Path("user_id") String userId);

   /**
    * The role details travel in the request body, while delRole needs only the two ids.
    */
   @POST("/v1/family/{family_id}/roles/{user_id}/")
   Call<ResponseBody> addRole(@Path("family_id") String familyId, @Path("user_id") String userId, @Body RequestBody body);

   @DELETE("/v1/family/{family_id}/roles/{user_id}/")
   Call<ResponseBody> delRole(@Path("family_id") String familyId, @Path("user_id") String userId);

   @POST("/v1/family/{family_id}/vice_patriarch/{user_id}/")
   Call<ResponseBody> addCoCaptain(@Path("family_id") String familyId, @Path("user_id") String userId);

   @DELETE("/v1/family/{family_id}/vice_patriarch/{user_id}/")
   Call<ResponseBody> delCoCaptain(@Path("family_id") String familyId, @Path("user_id") String userId);
}
