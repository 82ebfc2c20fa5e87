/*
 * Declares Retrofit calls under the /blue prefix for recommended cards, a user's own audio cards,
 * likes and dislikes, per-user settings and reports. Every call returns an unexecuted Call of the
 * raw body. user_id must be non-null wherever it appears, because Retrofit rejects null path
 * values.
 */
package com.syvano.api.audio;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AudioSocialRestfulApi {

    /**
     * count is an int, so it is always sent; a null lang is dropped from the query.
     */
    @GET("/blue/v1/users/match/rec/")
    Call<ResponseBody> fetchCards(@Query("count") int count, @Query("lang") String lang);

    /**
     * fetchMineAudio and postAudio share one path, reading with GET and writing with POST.
     */
    @GET("/blue/v1/users/{user_id}/audio_cards/")
    Call<ResponseBody> fetchMineAudio(@Path("user_id") String userId);

    @POST ("/blue/v1/users/{user_id}/audio_cards/")
    Call<ResponseBody> postAudio(@Path("user_id") String userId, @Body RequestBody body);

    /**
     * like and dislike post to sibling paths, with the audio id as a query parameter and no body.
     */
    @POST("/blue/v1/users/{user_id}/likes/")
    Call<ResponseBody> like(@Path("user_id") String userId, @Query("audio_id") String audioId);

    @POST("/blue/v1/users/{user_id}/dislikes/")
    Call<ResponseBody> dislike(@Path("user_id") String userId, @Query("audio_id") String audioId);

    /**
     * Uses the same path and audio_id as dislike, but with DELETE.
     */
    @DELETE("/blue/v1/users/{user_id}/dislikes/")
    Call<ResponseBody> rewind(@Path("user_id") String userId, @Query("audio_id") String audioId);

    @GET("/blue/v1/users/{user_id}/audio_cards/audio_approved/")
    Call<ResponseBody> checkIsSocialAudioApproved(@Path("user_id") String userId);

    /**
     * 获取最新 IM 消息时间戳
     */
    @GET("/blue/v1/users/{user_id}/latest_msg_timestamp/")
    Call<ResponseBody> fetchLatestIMMsgTimeStamp(@Path("user_id") String userId);

    /**
     * 查询性别是否屏蔽
     */
    @GET("/blue/v1/users/{user_id}/rec_gender/")
    Call<ResponseBody> checkIsGenderBlocked(@Path("user_id") String userId);

    /**
     * 更新性别是否屏蔽
     */
    @POST("blue/v1/users/{user_id}/rec_gender/ ")
    Call<ResponseBody> updateUserGender(@Path("user_id") String userId,@Body RequestBody body);

    /**
     * 举报用户
     */
    @POST("/blue/v1/users/{user_id}/reports/")
    Call<ResponseBody> report(@Path("user_id") String userId,@Body RequestBody body);
}
