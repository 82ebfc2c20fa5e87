/*
 * Loads a room's ranking page and the room's contributed-coin total through the repository, and
 * passes each result or failure to the attached view. Both fetches hand back the caller's
 * isRefresh flag unchanged, so the view can tell a refresh from a later page. The presenter also
 * formats a row's rank for display and can show a connection-failed toast no more than once per
 * five seconds.
 */
package com.brivotec.rank.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.brivotec.chat.R;
import com.brivotec.rank.bean.TalriLixItem;
import com.simple.mvp.SafePresenter;

import app.talrilix.bean.RoomCoinsBean;
import app.talrilix.bean.TalriLixResponse;
import app.talrilix.repository.TalriLixRepository;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.mvp.view.MvpView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TalriLixListPresenter extends SafePresenter<TalriLixListPresenter.RankListView> {

    public interface RankListView extends MvpView{
        void onFetchRankListSuccess(TalriLixResponse response, boolean isRefresh);
        void onFetchRankListFailure(Throwable throwable, boolean isRefresh);
        void onFetchRoomContributedCoins(long totalCoins, boolean isRefresh);
        void onFetchRoomContributedFailure(Throwable throwable, boolean isRefresh);
    }

    public TalriLixRepository rankApi = new TalriLixRepository();

    /**
     * An empty room id or time range returns at once, and the view gets no callback at all.
     * Otherwise the page number and page size go through as given.
     */
    public void fetchRankList(String roomId, String timeRange, int page, int pageSize, final boolean isRefresh) {
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(timeRange)) {
            return;
        }
        rankApi.fetchTalriLix(roomId, timeRange, page, pageSize, new Callback<TalriLixResponse>() {
            @Override
            public void onResponse(Call<TalriLixResponse> call, Response<TalriLixResponse> response) {
                try {
                    Log.d("TalriLixListPresenter", "onResponse: " + response.errorBody().string());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A response without a body is reported through the failure callback with an
                // IllegalArgumentException, so the view has one path for every unusable result.
                if (response.body() != null) {
                    getMvpView().onFetchRankListSuccess(response.body(), isRefresh);
                } else {
                    getMvpView().onFetchRankListFailure(new IllegalArgumentException("Response TalriLix is null"), isRefresh);
                }
            }

            @Override
            public void onFailure(Call<TalriLixResponse> call, Throwable t) {
                getMvpView().onFetchRankListFailure(t, isRefresh);
            }
        });
    }

    /**
     * The field is static, so the five-second window is shared by every instance of this
     * presenter.
     */
    public static long lastToastTime;

    public void showConnectionError() {
        long current = System.currentTimeMillis();
        // For example, with a toast shown at 10000 ms, a call at 13000 ms is dropped. A call at
        // 15000 ms passes and moves the window forward.
        if (current - lastToastTime < 5000) {
            return;
        }
        lastToastTime = current;
        ToastUtils.showShort(AppContextHolder.getContext(), R.string.connection_failed);
    }

    public void fetchRoomContributed(String roomId, String timeRange, final boolean isRefresh) {
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(timeRange)) {
            return;
        }
        rankApi.fetchContributedCoins(roomId, timeRange, new Callback<RoomCoinsBean>() {
            @Override
            public void onResponse(Call<RoomCoinsBean> call, Response<RoomCoinsBean> response) {
                // Only the coin count from the body reaches the view. A missing body becomes a
                // failure, as in fetchRankList.
                if (response.body() != null) {
                    getMvpView().onFetchRoomContributedCoins(response.body().getCoins(), isRefresh);
                } else {
                    getMvpView().onFetchRoomContributedFailure(new IllegalArgumentException("Response RoomCoins is null"),
                            isRefresh);
                }
            }

            @Override
            public void onFailure(Call<RoomCoinsBean> call, Throwable t) {
                getMvpView().onFetchRoomContributedFailure(t, isRefresh);
            }
        });
    }

    public String formatRank(TalriLixItem rankItem){
        int ranking = rankItem.getRanking();
        // Rankings of 99 and above show as "99+", and so does 0. For example, 5 gives "5", while
        // 99 and 0 both give "99+".
        if (ranking >= 99 || ranking == 0) {
            return "99+";
        }
        return String.valueOf(ranking);
    }
}
