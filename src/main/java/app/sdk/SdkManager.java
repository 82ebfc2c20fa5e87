/*
 * Process-wide singleton that boots the SDK and moves a user from login into either the main
 * screen or one game. init2 stores the Application and runs setup in a fixed order: core flags and
 * lifecycle callback, logging and user cache, module initializers, statistics, then ads.
 * launchMain reads that stored Application, so init2 must run first. login, startGame and
 * updateUserInfo build a RequestBean, run the call on the RxJava io scheduler and handle the
 * result on the Android main thread. A successful login chains into updateUserInfo and then into
 * launchMain or startGame, and every login and game-list outcome ends by finishing the calling
 * activity.
 */
package app.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.game.sdk.base.log.Logger;
import game.callback.Initializer;
import game.callback.AppLifecycleCallback;
import game.callback.LifecycleRegistry;
import net.zenvenix.network.StatisticsLogger;
import net.zenvenix.network.ResponseHandler;
import app.rx.BaseObserver;
import app.event.EventCallbackManager;
import app.util.ConfigFlags;
import app.util.GameDataStore;
import app.sdk.platform.module.AppModule;
import app.sdk.platform.module.api.GameApi;

import com.cocos.lib.R;
import com.cocos.vs.home.presenter.EmptySdkInitCallback;
import com.cocos.vs.base.ui.ActivityStack;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestLogin;
import com.cocos.vs.core.bean.requestbean.RequestModifyInfo;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.utils.Router;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.game.bean.requestbean.RequestGameInfos;
import com.cocos.vs.interfacefactory.FactoryManage;
import com.cocos.vs.main.module.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the stored Application and the initializer list for as long as the process lives, since
 * the instance is kept in a static field.
 */
public class SdkManager {
    public static SdkManager instance;
    public static final byte[] LOCK = new byte[0];
    public Application application;
    public List<Initializer> listeners = new ArrayList<>();

    /**
     * Returns the existing instance without locking; otherwise it locks LOCK and checks again, so
     * two first callers racing still create only one SdkManager.
     */
    public static SdkManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (LOCK) {
            if (instance == null) {
                instance = new SdkManager();
            }
        }
        return instance;
    }

    /**
     * Forwards the flag to ConfigFlags and returns the singleton so calls can be chained before
     * init2.
     */
    public SdkManager setDebugMode(boolean debugMode) {
        ConfigFlags.getInstance().onStateChanged(debugMode);
        return getInstance();
    }

    /**
     * The steps run in this order; initModules runs the module initializers before the statistics
     * and ads factories are set up.
     */
    public SdkManager init2(Application application) {
        this.application = application;
        initCore(application);
        initLogAndCache(application);
        initModules(application);
        initStatistics();
        initAds();
        initOptional(application);
        return getInstance();
    }

    public final void initAds() {
        FactoryManage.getInstance().initAdFactory(ServiceConfig.getAdType());
    }

    public final void initStatistics() {
        Log.i("CocosAnalytics", "initStatistics------init");
        FactoryManage.getInstance().initStatisticsFactory(ServiceConfig.getStatisticsType());
        Log.i("CocosAnalytics", "initStatistics------end");
    }

    public final void initOptional(Application application) {
    }

    /**
     * Sets the logger level and loads the user cache; login later refreshes the same cache with
     * initCache after storing the new user.
     */
    public SdkManager initLogAndCache(Application application) {
        Logger.setLevel(6);
        UserInfoCache.getInstance().initCache();
        return getInstance();
    }

    /**
     * The callback field is assigned by its initializer when the instance is constructed, so it is
     * already non-null when it is registered here.
     */
    public final void initCore(Application application) {
        ActivityStack.init(application);
        ConfigFlags.getInstance().setSecondFlag(false);
        ConfigFlags.getInstance().setFourthFlag(false);

        LifecycleRegistry.register(callback);
    }

    /**
     * Uses the login channel from ServiceConfig and initialises the factory with the Application
     * stored by init2, which is null if init2 has not run.
     */
    public final void initLoginFactory2(Application application){
        FactoryManage.getInstance().initLoginFactory(ServiceConfig.getLoginEnvironment(), null).init(application);
    }

    /**
     * Each call appends both initializers and then runs the whole list; calling it twice leaves
     * four entries, and the first two run again.
     */
    public final void initModules(Application application) {
        listeners.add(new EmptySdkInitCallback());
        listeners.add(new AppModule());
        initListeners(application);
    }

    public final void initListeners(Application application){
        for (Initializer listener : listeners) {
            listener.initialize(application);
        }
    }

    /**
     * Sets up the login factory only at launch time, then opens MainActivity with 0 for both
     * transitions, which means no custom animation.
     */
    public void launchMain(Activity startActivity) {
        initLoginFactory2(application);
        startMainActivity(startActivity, 0, 0);
    }

    /**
     * A null activity makes this do nothing. overridePendingTransition has to follow startActivity
     * to affect that transition.
     */
    public void startMainActivity(Activity startActivity, int enterAnim, int exitAnim) {
        if (startActivity == null) {
            return;
        }
        Log.i("cocos_platform_sdk----:", "vsconfig_startMainActivity_start");
        Intent intent = new Intent(startActivity, MainActivity.class);
        startActivity.startActivity(intent);
        startActivity.overridePendingTransition(enterAnim, exitAnim);
        Log.i("cocos_platform_sdk----:", "vsconfig_startMainActivity_end");
    }

    /**
     * Sends an empty game-info request, so the server returns the game list and the wanted game is
     * picked from it on the client.
     */
    public void startGame(final Activity activity, final String gameId, String deviceId) {
        RequestGameInfos requestGameInfos = new RequestGameInfos();
        RequestBean requestBean = new RequestBean<>();
        requestBean.setService(GameApi.SERVICE_GAME_INFOS);
        requestBean.setDataContent(requestGameInfos);
        GameApi.getApi().getGameInfos(requestBean)
                .map(new ResponseHandler<>(GameListBean.class))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GameListBean>() {
                    @Override
                    public void onNext(final GameListBean gameListBean) {
                        // Stores the new list and re-initialises the game cache before the lookup,
                        // so the lookup uses this response. gameId must be a decimal integer
                        // string for Integer.valueOf; for example "12" looks up game 12.
                        GameDataStore.setGameList(gameListBean);
                        GameInfoCache.getInstance().initCache();
                        final GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(Integer.valueOf(gameId));
                        // Ties the analytics account to the logged-in user id from the user cache,
                        // which login has already filled.
                        FactoryManage.getInstance().getTripartiteStatisticsFactory().setAccount(String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()));
                        Logger.debug("fashion");

                        Logger.info("gameInfo" + gameInfo.toString());
                        Router.toGameActivity(activity, gameInfo.getGameId(), gameInfo.getGameMode(), gameInfo.getGameType());
                        // Finishing the activity after routing closes the launching screen; both
                        // error callbacks below finish it too, after a toast.
                        activity.finish();
                    }

                    @Override
                    public void onBusinessError(int errorCode, String errorMessage) {
                        ToastUtil.showCenterToast(R.string.vs_game_list_query_error);
                        activity.finish();
                    }

                    @Override
                    public void onConnectError() {
                        ToastUtil.showCenterToast(R.string.vs_network_error4);
                        activity.finish();
                    }
                });
    }

    public void login(final Activity activity, final String openId,
                      final String authToken, final String photoUrl,
                      final String nickName, final String sex,
                      final String birthday, final String address,
                      final String gameId, final String deviceId) {
        // The start and end timestamps are reported as strings so the login duration can be
        // measured from the two statistics events.
        StatisticsLogger.reportStatistics(activity, "loginStart", String.valueOf(System.currentTimeMillis()));

        // Only deviceId, authToken and openId come from the caller here. The nickname is sent
        // blank, and the profile fields go through updateUserInfo after login succeeds.
        RequestLogin requestLogin = new RequestLogin();
        requestLogin.setDeviceId(deviceId);
        requestLogin.setChannelAuthToken(authToken);
        requestLogin.setChannelNickName("");
        requestLogin.setChannelOpenId(openId);
        requestLogin.setDeviceType("1");
        RequestBean requestBean = new RequestBean<>();
        requestBean.setService(CoreNetWork.LOGIN);
        requestBean.setDataContent(requestLogin);
        CoreNetWork.getCoreApi().login(requestBean)
                .map(new ResponseHandler<>(LoginBean.class))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LoginBean>() {
                    @Override
                    public void onNext(final LoginBean loginBean) {
                        // The LoginBean is stored and the user cache rebuilt first, because
                        // updateUserInfo and the statistics calls below read the user from these
                        // stores.
                        GameDataStore.setUserInfo(loginBean);
                        UserInfoCache.getInstance().initCache();
                        Log.i("hostLogin", "oId:" + openId + "uId:" + loginBean.getUserId());

                        StatisticsLogger.reportStatistics(activity, "loginEnd", String.valueOf(System.currentTimeMillis()));
                        StatisticsLogger.reportStatistics(activity, "userId",String.valueOf(loginBean.getUserId()));
                        // Notifies registered listeners with the requested gameId, which may be
                        // empty, before the screen changes.
                        EventCallbackManager.getInstance().dispatchResult(gameId);

                        updateUserInfo(photoUrl, nickName, birthday, sex, address);
                        // An isRegister value of 1 also reports the user as newly registered to
                        // the analytics factory.
                        if (loginBean.getIsRegister() == 1) {
                            FactoryManage.getInstance().getTripartiteStatisticsFactory().setRegisterUser(String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()));
                        }
                        // TextUtils.isEmpty treats null and "" the same, so either opens the main
                        // screen and finishes here. A value such as "12" hides the host view and
                        // hands over to startGame, which finishes the activity itself.
                        if (TextUtils.isEmpty(gameId)) {
                            SdkManager.getInstance().launchMain(activity);
                            activity.finish();
                        } else {
                            HostInfoCache.getInstance().setShow(false);
                            startGame(activity, gameId, deviceId);
                        }
                    }

                    @Override
                    public void onBusinessError(int errorCode, String errorMessage) {
                        // Reports the failure, logs the server code and message, shows a toast and
                        // closes the activity, so the caller receives no other result.
                        StatisticsLogger.reportLoginBusinessError(activity);

                        Log.i("hostLogin", "onBusinessError_code:" + errorCode + "__msg:" + errorMessage);
                        ToastUtil.showCenterToast(R.string.vs_constant_login_failed);
                        activity.finish();
                    }

                    @Override
                    public void onConnectError() {
                        StatisticsLogger.reportLoginConnectError(activity);

                        ToastUtil.showCenterToast(R.string.vs_network_error4);
                        activity.finish();
                    }
                });
    }

    /**
     * Runs only when nickName, photoUrl and sex are all non-empty; birthday and address may be
     * empty. The stored LoginBean and the user cache are updated before the request is sent.
     */
    public void updateUserInfo(String photoUrl, String nickName, String birthday, String sex, String address) {
        if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(photoUrl) && !TextUtils.isEmpty(sex)) {
            LoginBean loginBean = GameDataStore.getUserInfo();
            loginBean.setPhotoUrl(photoUrl);
            loginBean.setNickName(nickName);
            loginBean.setBirthday(birthday);
            loginBean.setSex(sex);
            loginBean.setAddress(address);
            GameDataStore.setUserInfo(loginBean);
            UserInfoCache.getInstance().initCache();

            RequestModifyInfo requestModifyInfo = new RequestModifyInfo();
            requestModifyInfo.setAuthToken(loginBean.getAuthToken());
            requestModifyInfo.setBirthday(birthday);
            requestModifyInfo.setNickName(nickName);
            requestModifyInfo.setAddress(address);
            // The photo URL is read back from loginBean, which at this point holds the photoUrl
            // set above.
            requestModifyInfo.setPhotoUrl(loginBean.getPhotoUrl());
            requestModifyInfo.setSex(sex);
            requestModifyInfo.setUserId(loginBean.getUserId());

            RequestBean requestBean = new RequestBean<>();
            requestBean.setService(CoreNetWork.MODIFY_USERINFO);
            requestBean.setDataContent(requestModifyInfo);

            // All three callbacks are empty, so the local copy stays updated whatever the server
            // replies.
            CoreNetWork.getCoreApi().modifyUserInfo(requestBean)
                    .map(new ResponseHandler<>(ReturnCommonBean.class))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ReturnCommonBean>() {
                        @Override
                        public void onNext(ReturnCommonBean object) {
                        }

                        @Override
                        public void onBusinessError(int errorCode, String errorMessage) {
                        }

                        @Override
                        public void onConnectError() {
                        }
                    });
        }
    }

    /**
     * Registered by initCore; both handlers are empty, so lifecycle events and resets cause no
     * action.
     */
    public AppLifecycleCallback callback = new AppLifecycleCallback() {
        @Override
        public void onEvent(Context context, int flag) {

        }

        @Override
        public void onReset() {

        }
    };

}
