/*
 * Declares Retrofit endpoints for chatroom tasks under /v4 and the weekly check-in under /v1,
 * where reading and posting check-in share one path.
 */
package com.brivotec.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ChatDailyTaskApi {
   @GET("/v4/chatroom/tasks/")
   Call<ResponseBody> fetchTasks(@Query("top") int top);

   @GET("/v4/chatroom/tasks/status/")
   Call<ResponseBody> fetchTasksStatus();

   @GET("/v4/chatroom/tasks/{task_id}/take/")
   Call<ResponseBody> takeReward(@Path("task_id") String taskId);

   @GET("/v1/chatroom/weekly_checkin/")
   Call<ResponseBody> fetchCheckInTasks();

   /**
    * confirm is sent as an int query parameter, and the POST carries no body.
    */
   @POST("/v1/chatroom/weekly_checkin/")
   Call<ResponseBody> checkIn(@Query("confirm") int confirm);
}
