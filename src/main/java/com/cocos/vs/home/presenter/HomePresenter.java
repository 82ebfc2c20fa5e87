/*
 * Presenter for the home screen that talks to the core network API. refreshonlinenum asks for
 * per-game online counts, builds a map keyed by module game id on an io thread, and passes it to
 * OnlineNumManager on the main thread. setPersonalData first updates the stored login data and the
 * user cache, then sends the new nickname and photo to the server. The local change stays even if
 * the request fails.
 */
package com.cocos.vs.home.presenter;

import android.content.Context;

import app.sdk.core.base.mvp.AbstractPresenter;
import app.online.OnlineNumManager;
import net.zenvenix.network.ResponseHandler;
import app.rx.BaseObserver;
import app.util.GameDataStore;

import com.cocos.lib.R;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.RefreshHomeNumBean;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestModifyInfo;
import com.cocos.vs.core.bean.requestbean.RequestRefreshHomeNum;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class HomePresenter extends AbstractPresenter<HomeView> {
    /**
     * Constructor
     *
     * @param context  {@link Context}
     * @param callback {@link HomeView}
     */
    public HomePresenter(Context context, HomeView callback) {
        super(context, callback);
    }

    public void refreshonlinenum() {
        RequestRefreshHomeNum requestRefreshHomeNum = new RequestRefreshHomeNum();
        requestRefreshHomeNum.setType(11);
        RequestBean<RequestRefreshHomeNum> bean = new RequestBean<>();
        bean.setService(CoreNetWork.REFRESH_ONLINE_NUM);
        bean.setDataContent(requestRefreshHomeNum);
        // ResponseHandler turns the raw reply into a RefreshHomeNumBean before the list is mapped.
        // Both map steps run on an io thread, and results arrive on the main thread.
        CoreNetWork.getCoreApi().refreshOnlineNum(bean)
                .map(new ResponseHandler<>(RefreshHomeNumBean.class))
                .map(new Function<RefreshHomeNumBean, HashMap<Integer, RefreshHomeNumBean.GameList>>() {
                    @Override
                    public HashMap<Integer, RefreshHomeNumBean.GameList> apply(RefreshHomeNumBean refreshHomeNumBean) {
                        // When two entries share a module game id, the later one replaces the
                        // earlier. For example, ids 5, 7, 5 give a two-entry map holding the
                        // second id-5 entry.
                        HashMap<Integer, RefreshHomeNumBean.GameList> map = new HashMap<>();
                        for (int i = 0; i < refreshHomeNumBean.getGameList().size(); i++) {
                            map.put(refreshHomeNumBean.getGameList().get(i).getModuleGameId(), refreshHomeNumBean.getGameList().get(i));
                        }
                        return map;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HashMap<Integer, RefreshHomeNumBean.GameList>>() {
                    @Override
                    public void onBusinessError(int code, String message) {
                        // Business errors from the server are shown as a centred toast, while
                        // connection errors are silently dropped.
                        ToastUtil.showCenterToast(message);
                    }

                    @Override
                    public void onConnectError() {

                    }

                    // The whole map is handed to OnlineNumManager on the main thread.
                    @Override
                    public void onNext(HashMap<Integer, RefreshHomeNumBean.GameList> gameListHashMap) {
                        // 通知在线人数更新
                        OnlineNumManager.getInstance().sendOnlineNumUpdate(gameListHashMap);
                    }
                });
    }

    public void setPersonalData(final String nickName, final String photoUrl) {
        // The user record is changed and saved, and UserInfoCache.initCache runs, before the
        // request is sent. The new name and photo are kept locally whatever the server answers.
        final LoginBean userInfo = GameDataStore.getUserInfo();
        userInfo.setPhotoUrl(photoUrl);
        userInfo.setNickName(nickName);
        GameDataStore.setUserInfo(userInfo);
        UserInfoCache.getInstance().initCache();//初始化缓存
        RequestModifyInfo info = new RequestModifyInfo();
        // Along with the new values, the request carries the stored auth token and user id.
        info.setAuthToken(userInfo.getAuthToken());
        info.setNickName(nickName);
        info.setPhotoUrl(photoUrl);
        info.setUserId(userInfo.getUserId());
        RequestBean<RequestModifyInfo> requestBean = new RequestBean<>();
        requestBean.setService(CoreNetWork.MODIFY_USERINFO);
        requestBean.setDataContent(info);
        CoreNetWork.getCoreApi().modifyUserInfo(requestBean)
                .map(new ResponseHandler<>(ReturnCommonBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReturnCommonBean>() {
                    // Only connection failures are shown to the user; business errors and success
                    // are silent.
                    @Override
                    public void onConnectError() {
                        ToastUtil.showCenterToast(R.string.vs_network_error4);
                    }

                    @Override
                    public void onBusinessError(int code, String message) {
                    }

                    @Override
                    public void onNext(ReturnCommonBean returnCommonBean) {

                    }
                });
    }
}
