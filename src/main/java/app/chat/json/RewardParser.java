/*
 * Builds the room's family-experience rewards from arrays keyed by reward type. parseReward asks
 * FamilyExpReward for the object matching the key, fills it from the tiers in the array of the
 * same name and refreshes its description. parseRewards runs it for "rewards", "stay_in_room" and
 * "checkins" in that order, keeping only non-null results.
 */
package app.chat.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.chatroom.model.FamilyExpReward;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 解析房间的奖励
 */
public final class RewardParser {

    public static final Companion Companion = new Companion(null);
    public static final RewardParser INSTANCE = new RewardParser();

    public static final RewardParser getInstance() {
        return INSTANCE;
    }

    public final FamilyExpReward parseReward(JSONObject in, String type) {
        // If this is null, it is returned as is and nothing is read for that key.
        FamilyExpReward reward = FamilyExpReward.factory.fromNameKey(type);
        if (in != null) {
            JSONArray array = in.optJSONArray(type);
            if (reward != null) {
                JSONObject item;
                int arrayLength = array != null ? array.length() : 0;
                if (arrayLength > 0) {
                    // The last tier supplies bonus and count. With two or more tiers, the first
                    // tier then supplies points and limit and overwrites duration. For tiers
                    // [{duration 10, exp 5, threshold 1}, {duration 30, exp 20, threshold 5}], the
                    // reward ends with bonus 20, count 5, points 5, limit 1 and duration 10.
                    item = array.optJSONObject(arrayLength - 1);
                    reward.setDuration(item.optInt("duration"));
                    reward.setBonus(item.optInt("exp"));
                    reward.setCount(item.optInt("threshold"));
                } // end if

                if (arrayLength > 1) {
                    item = array.optJSONObject(0);
                    reward.setDuration(item.optInt("duration"));
                    reward.setPoints(item.optInt("exp"));
                    reward.setLimit(item.optInt("threshold"));
                }
                // Runs even when the array is missing or empty, leaving the fields as the factory
                // set them.
                reward.refreshDescription();
            }
        }
        return reward;
    }

    public final List<FamilyExpReward> parseRewards(JSONObject in) {
        List<FamilyExpReward> rewards = new ArrayList<>();
        if (in != null) {
            FamilyExpReward reward = this.parseReward(in, "rewards");
            if (reward != null) {
                rewards.add(reward);
            }
            reward = this.parseReward(in, "stay_in_room");
            if (reward != null) {
                rewards.add(reward);
            }
            reward = this.parseReward(in, "checkins");
            if (reward != null) {
                rewards.add(reward);//checkin
            }
        }
        return rewards;
    }

    public static final class Companion {
        public Companion() {

        }

        public final RewardParser getInstance() {
            return RewardParser.getInstance();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
