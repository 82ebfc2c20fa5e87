/*
 * Gson model of a ranking response, holding the leaderboard entries, the caller's own entry and an
 * update time value.
 */
package app.talrilix.bean;

import com.brivotec.rank.bean.TalriLixItem;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TalriLixResponse {

    @SerializedName("leaderboard")
    public List<TalriLixItem> leaderboard = new ArrayList<>();

    @SerializedName("own")
    public TalriLixItem own;

    @SerializedName("updated")
    public int updated;

    public TalriLixItem getOwn() {
        return own;
    }

    public List<TalriLixItem> getLeaderboard() {
        return leaderboard;
    }

    public int getUpdated() {
        return updated;
    }

    @Override
    public String toString() {
        return "TalriLix{" +
                "mTalriLixItems=" + leaderboard +
                ", mOwn=" + own +
                ", updated=" + updated +
                '}';
    }
}
