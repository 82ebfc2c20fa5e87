/*
 * Holds the luck-wheel member-count options, price options and winner bonus percentage in its own
 * preference store named "luck_wheel_remote_config". onConfigChanged copies the three remote
 * values in. The getters read and parse them on every call, with no cache.
 */
package app.chatroom.config;

import android.text.TextUtils;

import app.remoteconfig.RemoteConfig;

import app.util2.PrefsStore;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class LuckWheelConfig implements RemoteConfig.ConfigListener {
    public static volatile LuckWheelConfig instance;
    public PrefsStore remoteConfig = new PrefsStore("luck_wheel_remote_config");

    public static LuckWheelConfig getInstance() {
        if (instance == null) {
            synchronized (LuckWheelConfig.class) {
                if (instance == null) {
                    instance = new LuckWheelConfig();
                }
            }
        }
        return instance;
    }

    public List<Integer> getMemberCountList() {
        return parseIntList(remoteConfig.getString2("luck_wheel_member_count_list", ""));
    }

    public List<Integer> getPriceList() {
        return parseIntList(remoteConfig.getString2("luck_wheel_price_list", ""));
    }

    public float getWinnerBonusRate() {
        // Converts the percentage to a fraction, so the default 90 gives 0.9.
        return getWinnerBonusPercentage() * 0.01f;
    }

    public int getWinnerBonusPercentage() {
        return remoteConfig.getInt2("luck_wheel_winner_bonus_percentage", 90);
    }

    /**
     * Turns JSON array text into integers, with elements optInt can't read becoming 0. Empty text
     * or any exception returns Collections.emptyList(), which cannot be modified.
     */
    public final List<Integer> parseIntList(String string) {
        try {
            if (!TextUtils.isEmpty(string)) {
                List<Integer> result = new ArrayList<>();
                JSONArray array = new JSONArray(string);
                for (int i = 0; i < array.length(); i++) {
                    result.add(array.optInt(i));
                }
                return result;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return Collections.emptyList();
    }

    @Override
    public void onConfigChanged(FirebaseRemoteConfig configSource) {
        remoteConfig.putString2("luck_wheel_price_list", configSource.getString("luck_wheel_price_list"));
        remoteConfig.putString2("luck_wheel_member_count_list", configSource.getString("luck_wheel_member_count_list"));
        // The remote long is cast to int before it is stored.
        remoteConfig.putInt2("luck_wheel_winner_bonus_percentage", (int) configSource.getLong("luck_wheel_winner_bonus_percentage"));
    }
}
