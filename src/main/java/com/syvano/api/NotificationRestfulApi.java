/*
 * Retrofit endpoints for per-type notification lists, notification settings, updating one
 * notification's read state, and newly unread notifications.
 */
package com.syvano.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NotificationRestfulApi {

    /**
     * type fills the path segment; lang, action and read_tag are query values omitted when null.
     */
    @GET("v1/users/mine/notifications/type/{type}/")
    Call<ResponseBody> loadNotifications(@Path("type") String type,
                                         @Query("lang") String lang,
                                         @Query("action") String action,
                                         @Query("read_tag") String readTag);

    // Get notification setting from server
    @GET("v1/users/mine/notifications/settings/")
    Call<ResponseBody> getNotificationSetting();

    @Headers("Content-Type: application/json")
    @POST("v1/users/mine/notifications/{notificationId}/{notificationType}/")
    Call<ResponseBody> updateNotifyReadState(
            @Path("notificationId") String notificationId,
            @Path("notificationType") String notificationType
    );

    @GET("v1/users/mine/notifications/newly_unread/")
    Call<ResponseBody> loadNewlyNotify();

    /**
     * Posts a caller-built settings body to the same path getNotificationSetting reads.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/users/mine/notifications/settings/")
    Call<ResponseBody> blockNotification(@Body RequestBody body);
}
