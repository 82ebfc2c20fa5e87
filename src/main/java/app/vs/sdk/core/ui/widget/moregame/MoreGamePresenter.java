package app.vs.sdk.core.ui.widget.moregame;

import android.content.Context;

import app.rx.BaseObserver;
import app.sdk.core.base.mvp.AbstractPresenter;

import com.cocos.lib.R;
import com.cocos.vs.core.bean.RecommendGameListBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestRecommendGameList;
import com.cocos.vs.core.net.CoreNetWork;

import net.zenvenix.network.ResponseHandler;

/**
 * Loads the games that the platform recommends beside a game, for the more-game page.
 */
public class MoreGamePresenter extends AbstractPresenter<MoreGameView> {

    public MoreGamePresenter(Context context, MoreGameView view) {
        super(context, view);
    }

    public void loadGames(int gameId) {
        RequestRecommendGameList request = new RequestRecommendGameList();
        request.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        request.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        request.setGameId(gameId);
        RequestBean<RequestRecommendGameList> bean = new RequestBean<>();
        bean.setService(CoreNetWork.RECOMMEND_GAME_LIST);
        bean.setDataContent(request);
        CoreNetWork.getCoreApi().recommendGameList(bean)
                .map(new ResponseHandler<>(RecommendGameListBean.class))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<RecommendGameListBean>() {
                    @Override
                    public void onNext(RecommendGameListBean games) {
                        iView.showRecommendGames(games);
                    }

                    @Override
                    public void onBusinessError(int code, String message) {
                        iView.showEmptyMessage(message);
                    }

                    @Override
                    public void onConnectError() {
                        iView.showEmptyMessage(context.getString(R.string.vs_network_error));
                    }
                });
    }
}
