/*
 * Shows the platform's games with their player counts. init registers the activity with
 * OnlineNumManager, then fetches the game infos off the main thread and handles the result on it.
 * A good answer is stored and cached before the presenter refreshes the online numbers, and an
 * error ends in a toast. Each update rebuilds the list from the cache, and onDestroy takes the
 * activity back out of the manager's listeners.
 */
package com.cocos.vs.main.module.main;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.online.OnlineNumListener;
import app.online.OnlineNumManager;
import app.rx.BaseObserver;
import app.sdk.platform.module.api.GameApi;
import app.util.GameDataStore;

import com.cocos.lib.R;
import com.cocos.vs.core.base.ui.BaseMVPActivity;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.RefreshHomeNumBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.utils.Router;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.core.widget.giftview.moregame.MoreGameItem;
import com.cocos.vs.game.bean.requestbean.RequestGameInfos;
import com.cocos.vs.home.presenter.HomeView;
import com.cocos.vs.home.presenter.HomePresenter;

import net.zenvenix.network.ResponseHandler;

import java.util.HashMap;

/**
 * The game platform's home, opened once the platform login has no game to start: it loads the
 * platform's games, asks for the players online per game (which OnlineNumManager hands to its
 * listeners) and lists those games with their players; a game's open button starts it.
 */
public class MainActivity extends BaseMVPActivity<HomePresenter> implements HomeView, OnlineNumListener {
    public LinearLayout gameList;

    @Override
    public int provideContentViewId() {
        return R.layout.vs_main_activity_home;
    }

    @Override
    public void bindView() {
        gameList = findViewById(R.id.ll_games);
    }

    @Override
    public HomePresenter getPresenter() {
        return new HomePresenter(this, this);
    }

    @Override
    public void init() {
        OnlineNumManager.getInstance().addListener(this);
        RequestBean<RequestGameInfos> request = new RequestBean<>();
        request.setService(GameApi.SERVICE_GAME_INFOS);
        request.setDataContent(new RequestGameInfos());
        GameApi.getApi().getGameInfos(request)
                .map(new ResponseHandler<>(GameListBean.class))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GameListBean>() {
                    @Override
                    public void onNext(GameListBean games) {
                        // The list is stored and the cache rebuilt before the refresh, so that
                        // updateOnlineNum can find each game's info; a game missing from the cache
                        // gets no row.
                        GameDataStore.setGameList(games);
                        GameInfoCache.getInstance().initCache();
                        presenter.refreshonlinenum();
                    }

                    @Override
                    public void onBusinessError(int code, String message) {
                        // Errors only show a toast, so after a failed first load the list stays
                        // empty.
                        ToastUtil.showCenterToast(R.string.vs_game_list_query_error);
                    }

                    @Override
                    public void onConnectError() {
                        ToastUtil.showCenterToast(R.string.vs_network_error4);
                    }
                });
    }

    /**
     * One row a game of the answer that the platform knows: the game, and its players online.
     */
    @Override
    public void updateOnlineNum(HashMap<Integer, RefreshHomeNumBean.GameList> map) {
        // Clears the old rows first, so each update replaces the list rather than adding to it.
        // Rows follow the HashMap's value order, which is not sorted by game id.
        gameList.removeAllViews();
        for (RefreshHomeNumBean.GameList game : map.values()) {
            GameListBean.GameInfo info = GameInfoCache.getInstance().getGameInfo(game.getModuleGameId());
            if (info == null) {
                continue;
            }
            MoreGameItem item = new MoreGameItem(this);
            // Each game adds two children, its item and its text, so the count passed here is
            // twice the number of games already shown: the third game gets 4. The click starts the
            // game with the mode and type of its cached info.
            item.bindGame(info.getGameId(), gameId -> Router.toGameActivity(this, gameId, info.getGameMode(), info.getGameType()),
                    gameList.getChildCount());
            TextView online = new TextView(this);
            online.setText(getString(R.string.vs_online_players, game.getOnlineNum()));
            gameList.addView(item);
            gameList.addView(online);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the activity from the manager's listener list directly, so a destroyed screen is
        // not handed further updates.
        OnlineNumManager.getInstance().listeners.remove(this);
        super.onDestroy();
    }
}
