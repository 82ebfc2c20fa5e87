package app.talrilix.bean;

import com.brivotec.rank.bean.TalriLixItem;

import e.q.f.x.c_2;

import java.util.ArrayList;
import java.util.List;

public class TalriLixResponse {

    /**
     * Starts as an empty list, so a response without a leaderboard yields no rows. setRankData
     * still checks for null.
     */
    @c_2("leaderboard")
    public List<TalriLixItem> leaderboard = new ArrayList<>();

    @c_2("own")
    public TalriLixItem own;

    /**
     * Passed to TimeFormatter.formatRankUpdateTime for the header row.
     */
    @c_2("updated")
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
