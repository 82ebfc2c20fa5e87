/*
 * Parses a treasure box from JSON: progress score and threshold, state, level, artwork URLs, an
 * optional explosion with session id and user, and a list of gift rewards. fromJson always returns
 * an instance, keeping defaults wherever the input or its nested parts are absent. The state and
 * score helpers then classify the box for display. rankItems starts empty and fromJson does not
 * fill it.
 */
package app.chatroom.model;

import com.brivotec.domain.ChatUser;
import com.brivotec.rank.bean.TalriLixItem;

import app.chat.json.UserParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TreasureBox {
    public int score;
    public int state;
    public int level;
    public int threshold;
    public String treasureImage = "";
    public String treasureImageSelected = "";
    public String treasureImageDialog = "";
    public String sessionId = "";
    public String subtitle = "";
    public ChatUser explosionUser;
    public List<GiftReward> gifts = new ArrayList<>();
    public List<TalriLixItem> rankItems = new ArrayList<>();

    public TreasureBox() {
    }

    /**
     * A null argument yields a box with zero numbers, empty strings, no explosion user and empty
     * lists.
     */
    public static TreasureBox fromJson(JSONObject treasureBoxInfo) {
        TreasureBox treasureBox = new TreasureBox();

        if (treasureBoxInfo != null) {
            treasureBox.state = treasureBoxInfo.optInt("state");
            treasureBox.score = treasureBoxInfo.optInt("score");
            treasureBox.threshold = treasureBoxInfo.optInt("threshold");
            treasureBox.treasureImage = treasureBoxInfo.optString("treasure_image");
            treasureBox.treasureImageSelected = treasureBoxInfo.optString("treasure_image_sel");
            treasureBox.treasureImageDialog = treasureBoxInfo.optString("treasure_image_dialog");

            JSONObject explosion = treasureBoxInfo.optJSONObject("explosion");
            if (explosion != null) {
                treasureBox.sessionId = explosion.optString("sess_id");
                // The explosion user stays null when the explosion object has no user, even though
                // sessionId is set.
                JSONObject explosionUser = explosion.optJSONObject("user");
                if (explosionUser != null) {
                    treasureBox.explosionUser = UserParser.getInstance().parse(explosionUser);
                }
            }

            JSONArray giftsArray = treasureBoxInfo.optJSONArray("gifts");
            // Gifts are parsed in array order, and each entry must be a JSON object for
            // GiftReward.fromJson to read it.
            if (giftsArray != null && giftsArray.length() > 0) {
                int length = giftsArray.length();
                for (int i = 0; i < length; i++) {
                    GiftReward reward = GiftReward.fromJson(giftsArray.optJSONObject(i));
                    treasureBox.gifts.add(reward);
                }
            }

            // next_level wins when positive: next_level 4 with level 3 gives 4, while next_level 0
            // falls back to 3.
            int nextLevel = treasureBoxInfo.optInt("next_level");
            treasureBox.level = nextLevel > 0 ? nextLevel : treasureBoxInfo.optInt("level");
        }
        return treasureBox;
    }

    /**
     * Any non-zero state counts as active, while only state 2 counts as completed.
     */
    public boolean isActive() {
        return this.state != 0;
    }

    public boolean isCompleted() {
        return this.state == 2;
    }

    /**
     * Inclusive: score 100 with threshold 100 is reached, and two zero values also count as
     * reached.
     */
    public boolean isThresholdReached() {
        return score >= threshold;
    }

    public static class GiftReward {
        public String icon = "";
        public int count;
        public int price;
        public int type;

        /**
         * source must be non-null; missing keys give an empty icon and zero numbers.
         */
        public static GiftReward fromJson(JSONObject source) {
            GiftReward reward = new GiftReward();
            reward.icon = source.optString("icon");
            reward.count = source.optInt("count");
            reward.price = source.optInt("price");
            reward.type = source.optInt("type");
            return reward;
        }
    }
}
