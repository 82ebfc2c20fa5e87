/*
 * Sends statistics events as fire-and-forget GET requests to the log endpoint under the API base
 * URL. Each report method builds a query that names a module plus some of these: device mark, SDK
 * timestamp, channel id, a fixed ver value and extra fields. It then passes the query to
 * uploadLog, which adds the host app version when a Context is given, sends the request on a new
 * thread and logs only the outcome. Several reports are skipped when the SDK config or its
 * timestamp is missing. platform_init, game_init and the ad reports are sent regardless.
 */
package net.zenvenix.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.core.config.ApiConstants;
import app.util.DeviceIdProvider;
import app.util.GameDataStore;

import util.archive.AppVersionUtils;

import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.platform.CKGameSDK;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 打点工具
 */
public class StatisticsLogger {
    /**
     * 平台初始化
     */
    public static void reportPlatformInit(Context context) {
        String content;
        // With a non-empty SDK timestamp the event includes it; otherwise the same event goes out
        // without timeStamp.
        if (CKGameSDK.getConfig() != null && !TextUtils.isEmpty(CKGameSDK.getConfig().getTimeStamp())) {
            // Reads channelId from HostInfoCache, whereas the timestamp-guarded reports read it
            // from the SDK config.
            content = ApiConstants.BASE_URL + "log?modules=platform_init&userId=" + DeviceIdProvider.getPhoneMark(context)
                    + "&timeStamp=" + CKGameSDK.getConfig().getTimeStamp() + "&channelId=" + HostInfoCache.getInstance().getChannelId() + "&ver=" + "1.2.09171";
        } else {
            content = ApiConstants.BASE_URL + "log?modules=platform_init&userId=" + DeviceIdProvider.getPhoneMark(context)
                    + "&channelId=" + HostInfoCache.getInstance().getChannelId() + "&ver=" + "1.2.09171";
        }
        uploadLog(context, content);
    }

    /**
     * 打点，记录登录连接错误数据
     */
    public static void reportLoginConnectError(Context context) {
        // No userId is sent here, and nothing at all is sent when the timestamp is missing.
        if (CKGameSDK.getConfig() != null && !TextUtils.isEmpty(CKGameSDK.getConfig().getTimeStamp())) {
            String content = ApiConstants.BASE_URL + "log?modules=login_connect_error&timeStamp=" + CKGameSDK.getConfig().getTimeStamp() + "&channelId=" + CKGameSDK.getConfig().getChannelId() + "&ver=" + "1.2.09171";
            uploadLog(context, content);
        }
    }

    /**
     * 打点接口，记录登录业务错误数据
     */
    public static void reportLoginBusinessError(Context context) {
        // Same guard and fields as reportLoginConnectError; only the module differs.
        if (CKGameSDK.getConfig() != null && !TextUtils.isEmpty(CKGameSDK.getConfig().getTimeStamp())) {
            String content = ApiConstants.BASE_URL + "log?modules=login_business_error&timeStamp=" + CKGameSDK.getConfig().getTimeStamp() + "&channelId=" + CKGameSDK.getConfig().getChannelId() + "&ver=" + "1.2.09171";
            uploadLog(context, content);
        }
    }

    /**
     * 权限拒绝/无权限
     */
    public static void reportPermissionDenied(Context context) {
        if (CKGameSDK.getConfig() != null && !TextUtils.isEmpty(CKGameSDK.getConfig().getTimeStamp())) {
            String content = ApiConstants.BASE_URL + "log?modules=permission_denied&timeStamp=" + CKGameSDK.getConfig().getTimeStamp() + "&channelId=" + CKGameSDK.getConfig().getChannelId() + "&ver=" + "1.2.09171";
            uploadLog(context, content);
        }
    }

    /**
     * 广告连接错误
     */
    public static void reportAdConnectError(Context context) {
        String content = ApiConstants.BASE_URL + "log?modules=ad_interface_connect_error&userId=" + DeviceIdProvider.getPhoneMark(context)
                + "&channelId=" + HostInfoCache.getInstance().getChannelId() + "&ver=" + "1.2.09171";
        uploadLog(context, content);
    }

    /**
     * 广告业务错误
     */
    public static void reportAdBusinessError(Context context, String errorMsg) {
        // Only errorMsg goes through Uri.encode, so spaces or '&' in the message cannot split the
        // query; the other values are appended as they are.
        String content = ApiConstants.BASE_URL + "log?modules=ad_interface_business_error&userId=" + DeviceIdProvider.getPhoneMark(context)
                + "&channelId=" + HostInfoCache.getInstance().getChannelId() + "&errorMsg=" + Uri.encode(errorMsg) + "&ver=" + "1.2.09171";
        uploadLog(context, content);
    }

    /**
     * 上传日志
     */
    public static void uploadLog(Context context, final String content) {
        // Logged before hostVer is appended, so this line lacks that parameter.
        Log.i("GlobalLogUpload", content);
        String content2 = content;
        // Without a Context hostVer is left out, but the request is still sent.
        if (context != null) {
            content2 = content2 + "&hostVer=" + AppVersionUtils.formatHostVer(context, AppVersionUtils.getAppVersion(context));
        }
        // Copied to a final local so the anonymous Runnable can capture it.
        final String hostUrl = content2;
        // Every upload gets its own new thread, so the caller, even on the main thread, never
        // blocks on network I/O and receives no result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlCont = null;
                try {
                    URL url = new URL(hostUrl);
                    // Wrapped by Firebase Performance Monitoring so the request's timing is
                    // recorded.
                    urlCont = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    // Connecting may take up to 10 seconds and each read up to 15; a timeout
                    // arrives as an IOException caught below.
                    urlCont.setConnectTimeout(10 * 1000);//10s超时
                    urlCont.setReadTimeout(15 * 1000);
                    urlCont.setRequestMethod("GET");
                    urlCont.connect();
                    int code = urlCont.getResponseCode();
                    String str = "";
                    // Only a 200 reply has its body read; any other status logs just the code.
                    if (code == 200) {
                        InputStream is = urlCont.getInputStream();
                        BufferedReader bfR = new BufferedReader(new InputStreamReader(is));
                        StringBuffer buffStr = new StringBuffer();
                        String temp;
                        // readLine drops line breaks, so a multi-line body is logged as one joined
                        // line.
                        while ((temp = bfR.readLine()) != null) {
                            buffStr.append(temp);
                        }
                        bfR.close();
                        String result = buffStr.toString();
                        str = "上传成功-code=" + result;
                    } else {
                        str = "code=" + code;
                    }
                    Log.i("GlobalLogUpload", str);
                } catch (IOException e) {
                    Log.i("GlobalLogUpload", "上传失败=" + e.getMessage());
                    e.printStackTrace();
                } finally {
                    // Runs whether reading succeeds or throws, and releases the connection.
                    if (urlCont != null) {
                        urlCont.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * sdk 被拉起。
     */
    public static void reportSdkStartPlatform(Context context) {

        String content;
        // Sent only with a timestamp and never with a userId.
        if (CKGameSDK.getConfig() != null && !TextUtils.isEmpty(CKGameSDK.getConfig().getTimeStamp())) {
            content = ApiConstants.BASE_URL + "log?modules=sdk_start_platform&timeStamp=" + CKGameSDK.getConfig().getTimeStamp() + "&channelId=" + CKGameSDK.getConfig().getChannelId() + "&ver=" + "1.2.09171";
            uploadLog(context, content);
        }

    }

    /**
     * sdk 开始拉起游戏
     */
    public static void reportSdkStart(Context context) {
        String content;
        if (CKGameSDK.getConfig() != null && !TextUtils.isEmpty(CKGameSDK.getConfig().getTimeStamp())) {
            content = ApiConstants.BASE_URL + "log?modules=sdk_start_game&timeStamp=" + CKGameSDK.getConfig().getTimeStamp() + "&channelId=" + CKGameSDK.getConfig().getChannelId() + "&ver=" + "1.2.09171";
            uploadLog(context, content);
        }
    }

    /**
     * game_init 点
     *
     * @param gameId  游戏id
     */
    public static void reportGameInit(Context context, String gameId) {
        String content;
        // Like platform_init, game_init is sent with or without a timestamp; gameId is appended
        // last, as given.
        if (CKGameSDK.getConfig() != null && !TextUtils.isEmpty(CKGameSDK.getConfig().getTimeStamp())) {
            content = ApiConstants.BASE_URL + "log?modules=game_init&userId=" + DeviceIdProvider.getPhoneMark(context)
                    + "&timeStamp=" + CKGameSDK.getConfig().getTimeStamp() + "&channelId=" + HostInfoCache.getInstance().getChannelId() + "&ver=" + "1.2.09171"
                    + "&gameId=" + gameId;
        } else {
            content = ApiConstants.BASE_URL + "log?modules=game_init&userId=" + DeviceIdProvider.getPhoneMark(context)
                    + "&channelId=" + HostInfoCache.getInstance().getChannelId() + "&ver=" + "1.2.09171"
                    + "&gameId=" + gameId;
        }
        uploadLog(context, content);
    }

    /**
     * 更新  打点记录
     */
    public static void reportStatisticsUpdate(Context context, String param, String value) {
        if (TextUtils.equals("yoyo", "qiezi")) {
            // Starts from the text stored by reportStatistics, which must begin with a full URL
            // for the upload below to happen.
            String content = GameDataStore.getStatisticsProcedure(context);
            // The extra pair is added only when both the name and the value are non-empty.
            if (!TextUtils.isEmpty(param) && !TextUtils.isEmpty(value)) {
                content = content + "&" + param + "=" + value;
            }
            // A HostInfoCache channel id wins unless it is empty or "1". Otherwise a non-empty SDK
            // config id is used, and when neither exists no channelId is added.
            if (!TextUtils.isEmpty(HostInfoCache.getInstance().getChannelId()) && !TextUtils.equals(HostInfoCache.getInstance().getChannelId(), "1")) {
                //平台回调channelId
                content = content + "&channelId=" + HostInfoCache.getInstance().getChannelId();
            } else if (CKGameSDK.getConfig() != null && !TextUtils.isEmpty(CKGameSDK.getConfig().getChannelId())) {
                //初始化channelId
                content = content + "&channelId=" + CKGameSDK.getConfig().getChannelId();
            }
            if (content.startsWith("http")) {
                uploadLog(context, content);
            }
            Log.i("StatisticsProcedure_ud", content);
            // The store is cleared whether or not an upload happened, so accumulation starts over.
            GameDataStore.setStatisticsProcedure(context, "");
        }
    }

    /**
     * 打点记录
     *
     * @param param   参数名
     * @param value   参数值
     */
    public static void reportStatistics(Context context, String param, String value) {
        //只有在 qiezi 渠道才记录
        if (TextUtils.equals("yoyo", "qiezi")) {
            String content;
            // A gameId starts a new qz_statistics URL, and any other parameter is appended to the
            // stored text. For example, gameId=7 then level=2 yields
            // ...log?modules=qz_statistics&gameId=7&level=2.
            if (TextUtils.equals(param, "gameId")) {
                content = ApiConstants.BASE_URL + "log?modules=qz_statistics&";
            } else {
                content = GameDataStore.getStatisticsProcedure(context) + "&";
            }
            content = content + param + "=" + value;
            Log.i("StatisticsProcedure", content);
            // Saved so that later reportStatistics calls and reportStatisticsUpdate see the
            // accumulated string.
            GameDataStore.setStatisticsProcedure(context, content);
        }
    }
}
