/*
 * Reports game notification pushes as custom statistics events. getInstance creates a single
 * shared instance lazily. uploadEvent packs the current user, the channel, the game and the
 * display day into JSON and passes it to the statistics factory, choosing a send or a click event
 * name from the type.
 */
package app.sdk.notify;

import android.content.Context;
import android.util.Log;

import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.interfacefactory.FactoryManage;

import org.json.JSONObject;

/**
 * 游戏通知push上报点
 */
public class GameNotifyReporter {

    /**
     * Volatile, so a thread that reads it outside the lock in getInstance sees a fully constructed
     * object.
     */
    public static volatile GameNotifyReporter instance;

    public GameNotifyReporter(Context context) {
        context.getApplicationContext();
    }

    /**
     * The context only matters on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static GameNotifyReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (GameNotifyReporter.class) {
                if (instance == null) {
                    instance = new GameNotifyReporter(context);
                }
            }
        }
        return instance;
    }

    /**
     * 游戏消息事件上报 type == 0 为发送事件，否则为点击事件
     */
    public void uploadEvent(int type, int gameID, String showDay) {
        try {
            JSONObject json = new JSONObject();
            json.put("userID", UserInfoCache.getInstance().getUserInfo().getUserId());
            json.put("channelID", HostInfoCache.getInstance().getChannelId());
            json.put("gameID", gameID);
            json.put("showDay", showDay);
            Log.i("====", "uploadEvent = " + json.toString());
            FactoryManage.getInstance()
                    .getStatisticsFactory().onCustom(type == 0 ? "COCOS_GAME_NOTIFY_SEND" : "COCOS_GAME_NOTIFY_CLICK", json);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
