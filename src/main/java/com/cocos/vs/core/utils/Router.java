/*
 * Opens the platform's screens and games through explicit intents whose targets are named by
 * package name plus class-name strings, passing data as Bundle extras. toGameActivity looks a game
 * up in GameInfoCache and picks a launcher first by the gameType flag, then by gameMode, and
 * reports most launches through recordPlayedGame. A successful report makes the shared handler
 * pass the game id to EventCallbackManager four seconds later. The static count field makes
 * toRuntimeGameActivity alternate between two runtime activities. Other methods start home,
 * battle, settlement and loading screens, or clear the session on logout.
 */
package com.cocos.vs.core.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import sdk.lib.base.core.manager.ad.AdManager;
import app.event.EventCallbackManager;
import net.zenvenix.network.ResponseHandler;
import app.rx.BaseObserver;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.GameDataStore;
import app.util.LogStub;
import app.util.RingerState;
import app.game.RecentGames;
import app.game.sdk.base.log.Logger;

import com.cocos.vs.home.presenter.MainActivity;
import com.cocos.vs.base.ui.ActivityStack;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestRecordPlayedGame;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.platform.CKGameSDK;

public class Router {
    /**
     * Number of toRuntimeGameActivity calls so far. Its parity picks GameActivity when even and
     * GameActivityTwo when odd. Being static, it is shared by every caller.
     */
    public static int count = 0;

    /**
     * Tag prefix for the Log.i calls that trace each launch step.
     */
    public static final String COCOS_PLATFORM_SDK = "cocos_platform_sdk----:";

    /**
     * 记录游戏是否启动成功
     */

    public static Handler handler = new Handler() {
        // The handler is built with the no-argument constructor, so it is bound to the Looper of
        // the thread that first loads Router. Messages posted from the worker thread in
        // recordPlayedGame are handled on that thread.
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled. arg1 carries the game id, which is passed on as a string;
            // other codes are ignored.
            switch (msg.what) {
                case 0:
                    /**
                     * 记录单机游戏启动成功
                     */

                    EventCallbackManager.getInstance().dispatchResult(String.valueOf(msg.arg1));
                    break;
            }
        }
    };

    /**
     * 统计-单机游戏游戏
     */
    public static void recordPlayedGame(int gameId) {
        // Reports a played game to the server as service UPDATE_OTHER_GAME, using the user id and
        // auth token from UserInfoCache, which must already hold a user. The request runs on the
        // io scheduler and its result arrives on the main thread. Connection and business errors
        // end the flow with nothing dispatched; only a successful response leads to the delayed
        // handler message.
        Log.i("recordPlayedGame", "gameId:" + gameId);
        RequestRecordPlayedGame requestRecordPlayedGame = new RequestRecordPlayedGame();
        requestRecordPlayedGame.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        requestRecordPlayedGame.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        requestRecordPlayedGame.setGameId(gameId);

        RequestBean<RequestRecordPlayedGame> requestBean = new RequestBean();
        requestBean.setService(CoreNetWork.UPDATE_OTHER_GAME);
        requestBean.setDataContent(requestRecordPlayedGame);
        CoreNetWork.getCoreApi().recordPlayedGame(requestBean)
                .map(new ResponseHandler<>(ReturnCommonBean.class))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReturnCommonBean>() {
                    @Override
                    public void onConnectError() {

                    }

                    @Override
                    public void onBusinessError(int errCode, String errMsg) {

                    }

                    @Override
                    public void onNext(ReturnCommonBean returnCommonBean) {
                        /**
                         * 示意是否启动成功
                         */
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 0;
                                message.arg1 = gameId;
                                // A worker thread queues message what 0 with the game id in arg1,
                                // delivered 4000 ms later. For example, gameId 12 reaches
                                // EventCallbackManager as "12" after four seconds.
                                // sendMessageDelayed only schedules the message, so the worker
                                // thread ends at once.
                                handler.sendMessageDelayed(message, 4000);  // 发送一个延迟4000的msg
                            }
                        });
                        thread.start();
                    }
                });

    }

    /**
     * @param gameId
     * @param gameMode 游戏模式
     * @param gameType 是否有cp房间
     */
    public static void toGameActivity(Context context, int gameId, int gameMode, int gameType) {
        // Routes a game launch. When the game is not in GameInfoCache the method returns at once,
        // without even the log event at the end.
        Log.i(COCOS_PLATFORM_SDK, "toGameActivitystart-gameid:" + gameId + "-gameMode:" + gameMode + "-gameType:" + gameType);
        GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(gameId);
        if (gameInfo == null) {
            return;
        }
        // The gameType flag wins over gameMode. A flagged game always opens the CP screen and is
        // not reported through recordPlayedGame.
        if (DeviceUtils.isFlagOne(gameType)) {
            toGameCpActivity(context, gameId, gameMode);
        } else {
            // When isStateOne accepts gameMode, the native runtime opens and the id is added to
            // RecentGames. If no state check matches, nothing is launched, but the log event below
            // still runs.
            if (DeviceUtils.isStateOne(gameMode)) {
                // 打开原生游戏
                Log.i(COCOS_PLATFORM_SDK, "toGameActivitytoRuntimeGame");
                toRuntimeGameActivity(context, gameId, gameType);
                RecentGames.addRecord(String.valueOf(gameId));
                recordPlayedGame(gameId);
            } else if (DeviceUtils.isStateTwo(gameMode)) {
                // 打开H5游戏
                Log.i(COCOS_PLATFORM_SDK, "toGameActivitytoH5");
                // The cached gameVer decides both the support check and the local index URL.
                String gameVer = gameInfo.getGameVer();
                // An unsupported H5 version goes to the loading screen with where = 2 and is not
                // reported. A supported one opens the local index URL built from the id and
                // version.
                boolean isSupported = DeviceUtils.isSupported(gameId, gameVer);
                if (!isSupported) {
                    // 版本过低，需要下载游戏url内容
                    Bundle bundle = new Bundle();
                    bundle.putInt("gameId", gameId);
                    bundle.putInt("where", 2);
                    toGameLoadingActivity(context, bundle);
                } else {
                    // 版本正常，则直接打开url
                    String indexUrl = FileUtils.getGameIndexUrl(gameId, gameVer);
                    toSingleGameWebActivity(context, indexUrl, gameId);
                    recordPlayedGame(gameId);
                }
            } else if (DeviceUtils.isStateThree(gameMode)) {
                // 打开O单游戏
                Log.i(COCOS_PLATFORM_SDK, "toGameActivitytoUrlGame");
                // This mode opens the game's link URL straight in the web screen, with no version
                // check.
                toSingleGameWebActivity(context, gameInfo.getGameLinkUrl(), gameId);
                recordPlayedGame(gameId);
                Log.i(COCOS_PLATFORM_SDK, "toGameActivitytoUrlGame_end");
            } else if (DeviceUtils.isStateFour(gameMode)) {
                // 打开云游戏
                toCloudGame(context, gameId);
                // The report is sent even if toCloudGame started nothing, because that method
                // catches its own exceptions and returns no result.
                recordPlayedGame(gameId);
            }
        }
        // 记录游戏日志
        LogStub.logEvent(String.valueOf(gameId), gameInfo.getGameName(), gameInfo.getGameImageUrl());
        Log.i(COCOS_PLATFORM_SDK, "toGameActivityend");
    }

    /*进去拦截游戏*/
    public static void toGameCpActivity(Context context, int gameId, int gameMode) {
        // Opens the CP screen with gameId and game_mode extras. FLAG_ACTIVITY_NEW_TASK lets a
        // non-Activity context start it.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.cocos.vs.battle.module.gamecp.GameCpActivity"));
        Bundle bundle = new Bundle();
        bundle.putInt("gameId", gameId);
        bundle.putInt("game_mode", gameMode);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Uses the same target and extras as toGameCpActivity, plus START_STATE 1. It adds no
     * FLAG_ACTIVITY_NEW_TASK, so it relies on the context being an Activity.
     */
    public static void toToolGameCpActivity(Context context, int gameId, int gameMode) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.cocos.vs.battle.module.gamecp.GameCpActivity"));
        Bundle bundle = new Bundle();
        bundle.putInt("gameId", gameId);
        bundle.putInt("game_mode", gameMode);
        bundle.putInt("START_STATE", 1);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 打开云游戏
     *
     * @param context
     * @param gameId
     */
    public static void toCloudGame(Context context, int gameId) {
        // Opens the cloud game screen with the cached game's link URL under the extra
        // coludGameUrl. Any exception is caught, including the one raised for an uncached game id,
        // and the method then returns without starting anything.
        try {
            GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(gameId);

            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), "com.cocos.vs.cloud.ColudGameActivity"));
            intent.putExtra("coludGameUrl", gameInfo.getGameLinkUrl());
            context.startActivity(intent);

        } catch (Exception e) {
        }

    }


    /**
     * 跳转至首页
     *
     * @param activity
     */
    public static void startHome(Activity activity) {
        // Starts MainActivity with values from the SDK config. When both openId and token are
        // non-empty, the user profile is sent; otherwise only the channel and device ids identify
        // the caller.
        Logger.log("startHome   begin >>>>>>>>>>>>>>");
        Intent intent = new Intent(activity, MainActivity.class);
        float density = activity.getResources().getDisplayMetrics().density;
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(CKGameSDK.getConfig().getOpenId()) && !TextUtils.isEmpty(CKGameSDK.getConfig().getToken())) {
            bundle.putString("openId", CKGameSDK.getConfig().getOpenId());
            bundle.putString("token", CKGameSDK.getConfig().getToken());
            bundle.putString("cocosgame_channel_id", CKGameSDK.getConfig().getChannelId());
            bundle.putString("headPortraitUrl", CKGameSDK.getConfig().getHeadPortraitUrl());
            bundle.putString("userName", CKGameSDK.getConfig().getUserName());
            bundle.putString("userSex", CKGameSDK.getConfig().getUserSex());
            bundle.putString("userAge", CKGameSDK.getConfig().getUserAge());
            bundle.putString("userAddress", CKGameSDK.getConfig().getUserAddress());
        } else {
            bundle.putString("cocosgame_channel_id", CKGameSDK.getConfig().getChannelId());
            bundle.putString("cocosgame_device_id", CKGameSDK.getConfig().getDeviceId());
        }

        // density is the display scale factor, for example 2.0 on a 320 dpi screen. It is sent
        // with the pay source type and login state in both branches.
        bundle.putFloat("ad_density", density);
        bundle.putString("pay_source_type", CKGameSDK.getConfig().getPaySourceType());
        bundle.putString("is_login_state", CKGameSDK.getConfig().getIsLoginState());
        intent.putExtras(bundle);
        activity.startActivity(intent);
        Logger.log("startHome   end  <<<<<<<<<<<<<");
    }

    /**
     * 在跳入游戏的时候传入aticity，跳入游戏
     *
     * @param activity
     */
    public static void startGame(Activity activity) {
        // Works like startHome but also sends cocosgame_game_id from the config. The channel id is
        // put after the branch, so it is sent in every case.
        Logger.log("startGame   begin >>>>>>>>>>>>>>");
        Intent intent = new Intent(activity, MainActivity.class);
        Bundle bundle = new Bundle();
        float density = activity.getResources().getDisplayMetrics().density;
        if (!TextUtils.isEmpty(CKGameSDK.getConfig().getOpenId()) && !TextUtils.isEmpty(CKGameSDK.getConfig().getToken())) {

            bundle.putString("openId", CKGameSDK.getConfig().getOpenId());
            bundle.putString("token", CKGameSDK.getConfig().getToken());
            bundle.putString("headPortraitUrl", CKGameSDK.getConfig().getHeadPortraitUrl());
            bundle.putString("userName", CKGameSDK.getConfig().getUserName());
            bundle.putString("userSex", CKGameSDK.getConfig().getUserSex());
            bundle.putString("userAge", CKGameSDK.getConfig().getUserAge());
            bundle.putString("userAddress", CKGameSDK.getConfig().getUserAddress());
        } else {
            bundle.putString("cocosgame_device_id", CKGameSDK.getConfig().getDeviceId());
        }
        bundle.putString("cocosgame_channel_id", CKGameSDK.getConfig().getChannelId());
        bundle.putString("cocosgame_game_id", CKGameSDK.getConfig().getGameId());
        bundle.putString("pay_source_type", CKGameSDK.getConfig().getPaySourceType());
        bundle.putString("is_login_state", CKGameSDK.getConfig().getIsLoginState());
        bundle.putFloat("ad_density", density);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        Logger.log("startGame   end  <<<<<<<<<<<<<");
    }

    /**
     * 退出登录，清空本地保存的数据
     *
     * @param context
     */
    public static void toLogout(Context context) {

        // Clears the session in this order: an empty LoginBean overwrites the stored user, the
        // in-memory cache is cleared, sound is muted, ad resources are released, and then
        // ActivityStack.exitByTag is called with tag 1.
        LoginBean temp = new LoginBean();
        GameDataStore.setUserInfo(temp);
        UserInfoCache.getInstance().clearUserInfo();
        RingerState.setMuted(true);

        /**
         * 释放广告资源
         */
        AdManager.getInstance().release();
        ActivityStack.exitByTag(1);
    }

    //比赛游戏
    public static void toBattleGameWebActivity(Activity activity, String url, int uId, String nickname, String mPhoto,
                                               String sex, int roomId, int roomKey, int gameId, int mUserType, int gameType) {

        // Opens the battle web screen with the game URL, the given user's profile, and the room id
        // and key. No task flag is added, matching the Activity parameter.
        Bundle data = new Bundle();
        data.putString("gameUrl", url);
        data.putString("headUrl", mPhoto);
        data.putString("nickName", nickname);
        data.putString("sex", sex);
        data.putInt("userId", uId);
        data.putInt("gameId", gameId);
        data.putInt("roomId", roomId);
        data.putInt("userType", mUserType);
        data.putInt("roomKey", roomKey);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity.getPackageName(), "com.cocos.vs.battle.module.gameweb.BattleGameWebActivity"));
        intent.putExtras(data);
        activity.startActivity(intent);

    }

    /**
     * 跳转到比赛原生游戏
     *
     * @param context
     * @param gameId
     * @param state
     * @param op_user_id
     * @param op_nickname
     * @param op_photo
     * @param op_sex
     * @param op_room_id
     * @param op_roomKey
     * @param op_user_type
     */
    public static void toBattleRuntimeGameActivity(Context context, int gameId, int state, int op_user_id, String op_nickname, String op_photo,
                                                   String op_sex, int op_room_id, int op_roomKey, int op_user_type) {
        // Builds the battle runtime launch. The game must be in GameInfoCache and a user in
        // UserInfoCache, because both are dereferenced directly. The extras carry game data, the
        // local user under me_ keys and the opponent under op_ keys.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.cocos.vs.runtime.GameActivity"));
        Bundle bundle = new Bundle();

        GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(gameId);

        bundle.putString("name", gameInfo.getGameName());
        bundle.putString("icon", gameInfo.getGameImageUrl());
        bundle.putString("app_id", String.valueOf(gameInfo.getGameId()));
        bundle.putInt("game_type", state);
        bundle.putString("url", gameInfo.getGameLinkUrl());
        System.out.println("----------linkurl:" + gameInfo.getGameLinkUrl());
        bundle.putString("hash", "");
        bundle.putInt("orientation", 1);
        bundle.putInt("screen_mode", 0);
        bundle.putString("version_code", gameInfo.getGameVer());

        LoginBean userInfo = UserInfoCache.getInstance().getUserInfo();
        bundle.putString("me_nick_name", userInfo.getNickName());
        bundle.putString("me_head_url", userInfo.getPhotoUrl());
        // An empty or null sex is sent as "m"; toRuntimeGameActivity passes the value unchanged.
        bundle.putString("me_sex", TextUtils.isEmpty(userInfo.getSex()) ? "m" : userInfo.getSex());
        bundle.putString("me_address", userInfo.getAddress());

        // open_id comes from the user's channel open id, and of the launchers here only this one
        // sends it.
        bundle.putString("open_id", userInfo.getChannelOpenId());

        String userId = String.valueOf(userInfo.getUserId());
        bundle.putString("user-id", userId);
        System.out.println("----------------:userId Router " + userId);

        bundle.putInt("op_user_id", op_user_id);
        bundle.putString("op_nick_name", op_nickname);
        bundle.putString("op_head_url", op_photo);
        bundle.putString("op_sex", op_sex);
        bundle.putInt("op_room_id", op_room_id);
        bundle.putInt("op_room_key", op_roomKey);
        bundle.putInt("op_user_type", op_user_type);

        // Fixed runtime options: fps display, debugger, launch test and loading-time log are off,
        // and there is no dev service URL or selected object.
        bundle.putBoolean("show-fps", false);
        bundle.putInt("skipped-frame-warning-limit", 0);
        bundle.putBoolean("enable-debugger", false);
        bundle.putString("dev-service-url", null);
        bundle.putSerializable("core-selected-object", null);
        bundle.putBoolean("sdk_launch_test", false);
        bundle.putBoolean("show-loading-time-log", false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Launches a single-player native game, choosing the runtime activity by count parity and then
     * incrementing count. The first call uses GameActivity, the second GameActivityTwo, and the
     * third GameActivity again. The game and the user must both be cached.
     */
    public static void toRuntimeGameActivity(Context context, int gameId, int state) {

        Intent intent = new Intent();
        intent.setComponent(count % 2 == 0 ? new ComponentName(context.getPackageName(), "com.cocos.vs.runtime.GameActivity") :
                new ComponentName(context.getPackageName(), "com.cocos.vs.runtime.GameActivityTwo"));
        // When count is at Integer.MAX_VALUE (odd, so GameActivityTwo), it wraps to
        // Integer.MIN_VALUE. That value's remainder mod 2 is 0, so the alternation continues.
        count++;
        Bundle bundle = new Bundle();
        GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(gameId);
        bundle.putString("name", gameInfo.getGameName());
        bundle.putString("icon", gameInfo.getGameImageUrl());
        bundle.putString("app_id", String.valueOf(gameInfo.getGameId()));
        bundle.putInt("game_type", state);
        bundle.putString("url", gameInfo.getGameLinkUrl());
        System.out.println("----------linkurl:" + gameInfo.getGameLinkUrl());
        bundle.putString("hash", "");
        bundle.putInt("orientation", 1);
        bundle.putInt("screen_mode", 0);
        bundle.putString("version_code", gameInfo.getGameVer());

        LoginBean userInfo = UserInfoCache.getInstance().getUserInfo();
        bundle.putString("me_nick_name", userInfo.getNickName());
        bundle.putString("me_head_url", userInfo.getPhotoUrl());
        bundle.putString("me_sex", userInfo.getSex());
        // isShowTestAd and adType are extras that only this launcher sends; they come from
        // HostInfoCache and the game record.
        bundle.putBoolean("isShowTestAd", HostInfoCache.isTestAd());
        bundle.putString("me_address", userInfo.getAddress());

        String userId = String.valueOf(userInfo.getUserId());
        bundle.putString("user-id", userId);

        bundle.putBoolean("show-fps", false);
        bundle.putInt("skipped-frame-warning-limit", 0);
        bundle.putBoolean("enable-debugger", false);
        bundle.putString("dev-service-url", null);
        bundle.putSerializable("core-selected-object", null);
        bundle.putBoolean("sdk_launch_test", false);
        bundle.putBoolean("show-loading-time-log", false);

        bundle.putString("adType", gameInfo.getAdType());
        // NEW_TASK is always set, so toGameActivity can start the runtime from any context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);

        Log.i(COCOS_PLATFORM_SDK, "toRuntimeGameActivitystart");
        context.startActivity(intent);
        Log.i(COCOS_PLATFORM_SDK, "toRuntimeGameActivityend");
    }

    /**
     * 跳转H5游戏
     *
     * @param gameId
     */
    public static void toSingleGameWebActivity(Context context, String gameUrl, int gameId) {
        // Opens the H5 web screen for the given URL. FLAG_ACTIVITY_NEW_TASK is added only when the
        // context is not an Activity, so an Activity caller keeps its own task.
        Log.i(COCOS_PLATFORM_SDK, "toSingleGameWebActivitystart");
        Bundle bundle = new Bundle();
        bundle.putString("gameUrl", gameUrl);
        bundle.putInt("gameId", gameId);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.cocos.vs.h5.module.singlegame.SingleGameWebActivity"));
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        Log.i(COCOS_PLATFORM_SDK, "toSingleGameWebActivityend");
    }

    /**
     * Starts GameActivity for any game URL without a cache lookup. The name and version_code are
     * fixed values, and the current user still comes from UserInfoCache, which must hold one.
     */
    public static void toToolRuntimeGameActivity(Context context, String gameUrl, String versionCode, String adType, int gameType) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.cocos.vs.runtime.GameActivity"));
        Bundle bundle = new Bundle();
        bundle.putString("name", "测试游戏");
        bundle.putString("icon", adType);
        bundle.putString("app_id", versionCode);
        bundle.putInt("game_type", gameType);
        bundle.putString("url", gameUrl);
        bundle.putString("hash", "");
        bundle.putInt("orientation", 1);
        bundle.putInt("screen_mode", 0);
        bundle.putString("version_code", "1.0.0");
        LoginBean userInfo = UserInfoCache.getInstance().getUserInfo();
        bundle.putString("me_nick_name", userInfo.getNickName());
        bundle.putString("me_head_url", userInfo.getPhotoUrl());
        bundle.putString("me_sex", userInfo.getSex());
        bundle.putString("me_address", userInfo.getAddress());
        String userId = String.valueOf(userInfo.getUserId());
        bundle.putString("user-id", userId);
        bundle.putBoolean("show-fps", false);
        bundle.putInt("skipped-frame-warning-limit", 0);
        bundle.putBoolean("enable-debugger", false);
        bundle.putString("dev-service-url", null);
        bundle.putSerializable("core-selected-object", null);
        bundle.putBoolean("sdk_launch_test", false);
        bundle.putBoolean("show-loading-time-log", false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void toSettingActivity(Context mContext) {
    }

    /**
     * Opens the settlement screen for a room; the state argument is sent under the key status.
     */
    public static void toGameSettlementActivity(Context context, int mRoomId, int gameId, int state, String nickname,
                                                String sex, String mPhoto, int mUserId, int mUserType) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.cocos.vs.battle.module.gamesettlement.GameSettlementActivity"));
        Bundle b = new Bundle();
        b.putInt("roomId", mRoomId);
        b.putInt("gameId", gameId);
        b.putString("sex", sex);
        b.putString("nickName", nickname);
        b.putString("headUrl", mPhoto);
        b.putInt("userId", mUserId);
        b.putInt("userType", mUserType);
        b.putInt("status", state);
        intent.putExtras(b);
        context.startActivity(intent);
    }


    /**
     * Targets com.cocos.vs.main.module.main.MainActivity by name. This is a different component
     * from the imported MainActivity that startHome and startGame open.
     */
    public static void toMainActivity(Context mContext) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(mContext.getPackageName(), "com.cocos.vs.main.module.main.MainActivity"));
        mContext.startActivity(intent);
    }

    /**
     * Opens MineConciseActivity. The caller is an Activity, so no task flag is set.
     */
    public static void toMineConciseActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity.getPackageName(), "com.cocos.vs.mine.module.concisemine.MineConciseActivity"));
        activity.startActivity(intent);
    }

    /**
     * Passes the caller's bundle through unchanged; toGameActivity supplies gameId and where = 2.
     * NEW_TASK is always added.
     */
    public static void toGameLoadingActivity(Context context, Bundle data) {
        Log.i(COCOS_PLATFORM_SDK, "toGameLoadingActivitystart");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.cocos.vs.manager.module.gameloading.GameLoadingActivity"));
        intent.putExtras(data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Log.i(COCOS_PLATFORM_SDK, "toGameLoadingActivityend");
    }
}
