/*
 * Declares the Retrofit endpoints for a room's ranking page and for its contributed-coin total
 * over a time span. The ranking call sends room id, span, page and page size as query parameters.
 * The coin call puts the room id in the path and the span in the query.
 */
package com.brivotec.rank.repository;

import app.talrilix.bean.RoomCoinsBean;
import app.talrilix.bean.TalriLixResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TalriLixApi {

    @GET("v1/leaderboard/room_rank/")
    Call<TalriLixResponse> fetchTalriLixData(@Query("room_id") String roomId,
                                             @Query("time_span") String timeRange,
                                             @Query("page") int page,
                                             @Query("pageNum") int pageSize);


    @GET("v1/leaderboard/rooms/{roomId}/asserts/")
    Call<RoomCoinsBean> fetchRoomContributedCoins(@Path("roomId") String roomId,
                                                  @Query("time_span") String timeRange);
}
