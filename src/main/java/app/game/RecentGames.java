/*
 * Keeps the recently played games in one SharedPreferences string of "appId:millis" entries joined
 * by commas, with new ids prepended. addRecord adds an id or refreshes its time in place,
 * removeRecords deletes matching entries, and getUninstalledGames lists other ids idle longer than
 * MONTH_MILLIS. Each method goes through PreferencesUtils with the GameSdk context and is gated by
 * isEnabled, which returns true.
 */
package app.game;

import android.text.TextUtils;
import android.util.Log;

import game.callback.GameSdk;

import com.cocos.vs.core.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Desc: 使用SP简单的存储最近玩过的游戏，每条记录为 游戏id:最后一次玩的时间，多条记录以逗号分隔
 */
public class RecentGames {
    private static final String TAG = "installgame";
    private static final String LAST_PLAYED_GAMES = "recGames";
    /**
     * 1,296,000,000 ms equals 15 days (15 × 86,400,000).
     */
    private static final int MONTH_MILLIS = 1296000000;

    public static void addRecord(String appId) {
        if (!isEnabled()) {
            return;
        }
        String content = PreferencesUtils.getString(GameSdk.getContext(), LAST_PLAYED_GAMES);
        Log.i(TAG, "addRecord before = " + content);
        if (TextUtils.isEmpty(content)) {
            PreferencesUtils.putString(GameSdk.getContext(), LAST_PLAYED_GAMES, appId + ":" + System.currentTimeMillis());
        } else {
            // A leading comma makes the check match whole ids only. With content "ab:1,b:2", id
            // "b" matches ",b:" but not the tail of "ab:".
            if (!("," + content).contains("," + appId + ":")) {
                PreferencesUtils.putString(
                    GameSdk.getContext(),
                    LAST_PLAYED_GAMES,
                    appId + ":" + System.currentTimeMillis() + "," + content);
            } else {
                String[] temp2 = content.split(",");
                for (int i = 0; i < temp2.length; i++) {
                    // The entry keeps its position; only its timestamp changes, so a replayed game
                    // does not move to the front.
                    if (temp2[i].startsWith(appId + ":")) {
                        temp2[i] = appId + ":" + System.currentTimeMillis();
                        break;
                    }
                }
                StringBuilder builder2 = new StringBuilder();
                for (String aTemp2 : temp2) {
                    builder2.append(aTemp2).append(",");
                }
                Log.i(TAG, "addRecord end = " + builder2.toString());
                // Drops the trailing comma left by the join loop.
                PreferencesUtils.putString(GameSdk.getContext(), LAST_PLAYED_GAMES, builder2.deleteCharAt(builder2.length() - 1).toString());
            }
        }
    }

    public static void removeRecords(String... appIds) {
        if (!isEnabled()) {
            return;
        }

        String content = PreferencesUtils.getString(GameSdk.getContext(), LAST_PLAYED_GAMES);
        Log.i(TAG, "removeRecord  begin = " + content);
        String[] temp2 = content.split(",");
        Log.i(TAG, "removeRecord  get content = " + temp2);
        int count = temp2.length;

        for (String str : appIds) {
            // Only the first matching entry per id is nulled, and the rebuild skips nulls.
            // Removing "a" from "a:1,b:2" leaves "b:2".
            for (int i = 0; i < count; i++) {
                Log.i(TAG, "removeRecord  reGame = " + str + "," + temp2[i]);
                if (temp2[i].startsWith(str + ":")) {
                    temp2[i] = null;
                    break;
                }
            }
        }

        StringBuilder builder2 = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (temp2[i] != null) {
                Log.i(TAG, "removeRecord  rebuild game[i] = " + temp2[i]);
                builder2.append(temp2[i]).append(",");
            }
        }
        Log.i(TAG, "removeRecord end before= " + builder2.toString());
        // 所有记录都被移除时没有结尾的逗号
        if (builder2.length() > 0) {
            builder2.deleteCharAt(builder2.length() - 1);
        }
        PreferencesUtils.putString(GameSdk.getContext(), LAST_PLAYED_GAMES, builder2.toString());
        String temp1 = PreferencesUtils.getString(GameSdk.getContext(), LAST_PLAYED_GAMES);
        Log.i(TAG, "removeRecord end after= " + temp1);
    }

    public static boolean isEnabled() {
        return true;
    }

    public static String[] getUninstalledGames(String currAppId) {
        if (!isEnabled()) {
            return null;
        }

        String content = PreferencesUtils.getString(GameSdk.getContext(), LAST_PLAYED_GAMES);
        Log.i(TAG, "getUninstallGames before= " + content);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String[] temp1 = content.split(",");
        List<String> temp2 = new ArrayList<>();
        // Walks from the end, so ids added earliest come first in the result.
        for (int i = temp1.length - 1; i >= 0; i--) {
            String[] g = temp1[i].split(":");
            // 不是当前游戏，且时间超过15天未启动
            if (!currAppId.equals(g[0])) {
                // Each entry needs a numeric time after the colon. For "g1:1000" at now
                // 1,296,001,001, the gap of 1,296,000,001 exceeds MONTH_MILLIS and g1 is listed.
                long l = Long.parseLong(g[1]);
                if (System.currentTimeMillis() - l > MONTH_MILLIS) {
                    temp2.add(g[0]);
                }
            }
        }
        if (temp2.size() > 0) {
            return temp2.toArray(new String[0]);
        } else {
            // Null rather than an empty array when nothing qualifies, so callers must check for
            // null.
            return null;
        }
    }
}
