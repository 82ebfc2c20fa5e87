/*
 * Launch screen that starts the SDK and logs the user in from the launch intent. init starts the
 * SDK, shows a loading image and runs initPermissionAndAdId, which asks for permissions and starts
 * a background cache check. When permissions are granted, the advertising id is fetched on an io
 * thread and loadLaunchParams runs on the main thread. loadLaunchParams reads the intent extras,
 * stores channel, pay source, ad id, device id, density and bar height, starts third-party
 * statistics, sets up the user cache and calls handleLogin. handleLogin logs in with the host's
 * openId and token, or with a stored device mark when either is missing; denied permissions close
 * the activity.
 */
package com.cocos.vs.home.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import app.sdk.SdkCallback;
import app.sdk.SdkHelper;
import app.sdk.SdkManager;
import app.sdk.ServiceConfig;
import game.callback.GameSdk;
import net.zenvenix.network.StatisticsLogger;
import app.util.CacheUtils;
import app.util.DeviceIdProvider;
import app.util.GameDataStore;
import app.util.image.ImageLoader2;

import com.cocos.lib.R;
import com.cocos.vs.core.base.ui.BaseMVPActivity;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.utils.ADSPUtils;
import com.cocos.vs.core.utils.AdvertisingIdClient;
import com.cocos.vs.core.utils.JsonParser;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.interfacefactory.FactoryManage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * SdkHelper is the presenter, and this activity is also its SdkCallback.
 */
public class MainActivity extends BaseMVPActivity<SdkHelper> implements SdkCallback {
    public ImageView loadingView;
    public ImageView bottomLogo;

    public BaseMVPActivity.OnGrantedListener onGrantedListener;

    /**
     * Holds the device id from the launch extras, or from DeviceIdProvider when none is passed. It
     * is also given to handleLogin as the sign argument.
     */
    public String deviceId;

    public final void initPermissionAndAdId() {
        onGrantedListener = new BaseMVPActivity.OnGrantedListener() {

            @Override
            public void onGranted() {
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws PackageManager.NameNotFoundException, RemoteException, InterruptedException {
                        // The lookup runs on an io thread. If it throws, the observer's onError
                        // continues the launch with an empty ad id.
                        String googleAdId = AdvertisingIdClient.getGoogleAdId(MainActivity.this);
                        emitter.onNext(googleAdId);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String s) {
                                loadLaunchParams(s);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the launch continues with an empty ad id, which
                                // loadLaunchParams does not store.
                                loadLaunchParams("");
                            }

                            @Override
                            public void onComplete() {
                                loadLaunchParams("");
                            }
                        });
            }

            @Override
            public void onDenied() {
                // Without the permissions, the denial is reported to statistics and the activity
                // finishes.
                ToastUtil.showCenterToast(getResources().getString(R.string.no_have_power));
                StatisticsLogger.reportPermissionDenied(MainActivity.this);
                finish();
            }

        };
        // The grant listener is registered before the permission request starts.
        setOnGrantedListener(onGrantedListener);
        PermissionSdkRequest();
        // The cache check runs on its own thread and does not wait for the permission result.
        prepareInBackground(this);
    }

    public final void saveDensity(float density) {
        Log.i("AD_DENSITY", String.valueOf(density));
        ADSPUtils.putFloat(this, "cocos_density", density);
    }

    public final void saveBarHeight(int barHeight) {
        ADSPUtils.putInt(this, "cocos_bar_height", barHeight);
    }

    public void prepareInBackground(final Activity activity) {
        (new Thread(new Runnable() {
            public void run() {
                if (activity != null) {
                    // The app cache is cleared only when CacheUtils reports it over the limit, and
                    // a null activity skips the check.
                    boolean cacheOverLimit = CacheUtils.isCacheOverLimit(activity);
                    if (cacheOverLimit) {
                        CacheUtils.clearAppCache(activity);
                    }
                }

            }
        })).start();
    }

    /**
     * 初始化第三方统计
     */
    public final void initTripartiteStatistics(Context context) {
        // Picks the statistics implementation by ServiceConfig's ad type and starts it with the
        // currently cached channel id.
        FactoryManage.getInstance().initTripartiteStatisticsFactory(ServiceConfig.getAdType()).init(context, HostInfoCache.getInstance().getChannelId());
    }

    /**
     * 游戏打开统计初始化
     *
     * @param gameId
     */
    public final void reportOpenStatistics(String gameId) {
        Log.i("CocosAnalytics", "initLoadingStatistics------init");
        FactoryManage.getInstance().initStatisticsFactory(ServiceConfig.getStatisticsType());

        HashMap<String, Object> object = new HashMap<>();
        // The source is open_platform when no game id was passed and open_game otherwise, and it
        // is sent as a custom open event.
        object.put("source", TextUtils.isEmpty(gameId) ? "open_platform" : "open_game");

        JSONObject jsonObject = JsonParser.mapToJson(object);
        FactoryManage.getInstance().getStatisticsFactory().onCustom("cocosplay_open", jsonObject);
        Log.i("CocosAnalytics", "initLoadingStatistics------end");
    }

    public final void handleLogin(String openId, String authToken, Bundle extras, String sign) {

        // Both openId and authToken must be non-empty to log in as the host's user with the
        // profile extras. Otherwise the device mark is used as both open id and token.
        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(authToken)) {
            Log.i("cocos_platform_sdk----:", "MainActivity_onCreate_have_user");
            String pahtUrl = extras.getString("headPortraitUrl");
            String nickName = extras.getString("userName");
            String userSex = extras.getString("userSex");
            String userAge = extras.getString("userAge");
            String gameId = extras.getString("cocosgame_game_id");
            String address = extras.getString("userAddress");

            SdkManager.getInstance().login(this, openId, authToken, pahtUrl, nickName, userSex, userAge, address, gameId, sign);
        } else {
            // 设备视为 openId
            // 如果用户未登录情况下，手机唯一标识
            String gameId = extras.getString("cocosgame_game_id");
            // The device mark is created once from DeviceIdProvider and stored, so later guest
            // launches reuse it. Open statistics are reported only on this guest path.
            String phoneMark = GameDataStore.getPhoneMark();
            if (TextUtils.isEmpty(phoneMark)) {
                phoneMark = DeviceIdProvider.getDeviceId(this);// 获取唯一DeviceId
                GameDataStore.setPhoneMark(phoneMark);
            }
            SdkManager.getInstance().login(this, phoneMark, phoneMark, "", "", "", "", "", gameId, sign);
            reportOpenStatistics(gameId);
        }

    }

    public final void loadLaunchParams(final String adId) {
        Intent intent = getIntent();
        // getExtras() returns null when the intent has no extras. An empty bundle is used then, so
        // every lookup below finds no value.
        Bundle extras = intent.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        deviceId = extras.getString("cocosgame_device_id");
        String channelId = extras.getString("cocosgame_channel_id");
        String paySourceType = extras.getString("pay_source_type");
        // Bundle.getFloat returns 0 when ad_density is missing, so 0 is then saved as the density.
        Float adDensity = extras.getFloat("ad_density");
        String loginState = extras.getString("is_login_state");//外部用于清楚登录信息

        // A loginState of exactly "0" clears the stored login and the user cache before initCache
        // and handleLogin run. A missing value or any other value keeps them.
        if (!TextUtils.isEmpty(loginState)&&TextUtils.equals(loginState,"0")){
            LoginBean loginBean = new LoginBean();
            GameDataStore.setUserInfo(loginBean);
            UserInfoCache.getInstance().clearUserInfo();
        }

        saveDensity(adDensity);

        if (!TextUtils.isEmpty(paySourceType)) {
            HostInfoCache.getInstance().setPaySourceType(paySourceType);
        }

        if (!TextUtils.isEmpty(channelId)) {
            HostInfoCache.getInstance().setChannelId(channelId);
        }

        // An empty ad id, as passed after a failed lookup, leaves the previously stored ad id
        // unchanged.
        if (!TextUtils.isEmpty(adId)) {
            HostInfoCache.getInstance().setAdId(adId);
        }


        // Falls back to DeviceIdProvider when the host passed no device id, before the value is
        // cached.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdProvider.getDeviceId(this);
        }
        HostInfoCache.getInstance().setDeviceId(deviceId);
        String barHeight = extras.getString("bar_height");
        // bar_height arrives as text, so "72" is saved as 72, and Integer.valueOf throws
        // NumberFormatException for non-numeric text.
        if (!TextUtils.isEmpty(barHeight)) {
            saveBarHeight(Integer.valueOf(barHeight));
        }


        // Runs after the channel id is cached above, because statistics start with the cached
        // channel id.
        initTripartiteStatistics(this);

        UserInfoCache.getInstance().initCache();

        String openId = extras.getString("openId");
        String authToken = extras.getString("token");
        // deviceId is passed as the sign argument of the login.
        handleLogin(openId, authToken, extras, deviceId);

    }

    @Override
    public int provideContentViewId() {
        return R.layout.vs_cocos_activity_main;
    }

    @Override
    public void bindView() {
        loadingView = (ImageView) this.findViewById(R.id.iv_loading);
        bottomLogo = (ImageView) this.findViewById(R.id.iv_bottom_logo);
    }

    @Override
    public SdkHelper getPresenter() {
        // Returns a new SdkHelper on each call, with this activity as both context and callback.
        return new SdkHelper(this, this);
    }

    @Override
    public void init() {
        // The SDK is started with the application, and the loading GIF is shown, before the
        // permission flow begins.
        GameSdk.getInstance().init(getApplication());
        ImageLoader2.loadGifPlaceholder(this, loadingView);
        initPermissionAndAdId();
    }
}
