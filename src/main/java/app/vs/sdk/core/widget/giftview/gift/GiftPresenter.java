package app.vs.sdk.core.widget.giftview.gift;

import android.content.Context;

import app.rx.BaseObserver;
import app.sdk.core.base.mvp.AbstractPresenter;

import com.cocos.lib.R;
import com.cocos.vs.core.bean.GameGiftListBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestRecommendGameList;
import com.cocos.vs.core.net.CoreNetWork;

import net.zenvenix.network.ResponseHandler;

/**
 * Loads a game's gift packs, with the user's state of each, for the gift page.
 */
public class GiftPresenter extends AbstractPresenter<GiftView> {

    public GiftPresenter(Context context, GiftView view) {
        super(context, view);
    }

    public void refreshGifts(int gameId) {
        RequestRecommendGameList request = new RequestRecommendGameList();
        request.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        request.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        request.setGameId(gameId);
        RequestBean<RequestRecommendGameList> bean = new RequestBean<>();
        bean.setService("gameGiftList");
        bean.setDataContent(request);
        CoreNetWork.getCoreApi().gameGiftList(bean)
                .map(new ResponseHandler<>(GameGiftListBean.class))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GameGiftListBean>() {
                    @Override
                    public void onNext(GameGiftListBean gifts) {
                        iView.showGiftList(gifts);
                    }

                    @Override
                    public void onBusinessError(int code, String message) {
                        iView.showMessage(message);
                    }

                    @Override
                    public void onConnectError() {
                        iView.showMessage(context.getString(R.string.vs_network_error));
                    }
                });
    }
}
