/*
 * Lays out four leaderboard entries in a RecyclerView backed by TalriLixAdapter and reads the text
 * of the bound holders. Position 0 is expected as a TopRankViewHolder, and later positions as
 * RankItemViewHolder rows. A server time is also set on the adapter, and the top holder's second
 * coin view is expected to show it.
 */
package app.talrilix.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.rank.bean.TalriLixItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.ui.context.AppContextHolder;
import app.talrilix.bean.TalriLixResponse;

@RunWith(RobolectricTestRunner.class)
public class TalriLixAdapterTest {

    @Test
    public void rowsShowRankNameAndCoinsWithTheTopRowsLabelled() {
        // The shared context holder is set up before the adapter and its views are built.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TalriLixResponse response = new TalriLixResponse();
        // Entry i gets rank i, name "user" + i and 100 − i coins, so coins run from 99 for user1
        // down to 96 for user4.
        for (int i = 1; i <= 4; i++) {
            TalriLixItem item = new TalriLixItem();
            item.setRanking(i).setName("user" + i).setCoin(100 - i);
            response.leaderboard.add(item);
        }
        TalriLixAdapter adapter = new TalriLixAdapter().setRankData(response);
        adapter.setServerTime(999);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // The list sits in a real activity and gets an explicit measure and layout, so holders are
        // created and bound before they are looked up.
        activity.setContentView(list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        TalriLixAdapter.TopRankViewHolder top = (TalriLixAdapter.TopRankViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("user1", top.nameView.getText().toString());
        // 999 is the value given to setServerTime, not any entry's coin count.
        assertEquals("999", top.coinsView2.getText().toString());
        TalriLixAdapter.RankItemViewHolder second = (TalriLixAdapter.RankItemViewHolder) list.findViewHolderForAdapterPosition(1);
        // Rank 2 is labelled "TOP2", and its coin view shows 100 − 2 = 98.
        assertEquals("TOP2", second.indexView.getText().toString());
        assertEquals("98", second.coinsView.getText().toString());
        TalriLixAdapter.RankItemViewHolder fourth = (TalriLixAdapter.RankItemViewHolder) list.findViewHolderForAdapterPosition(3);
        // Rank 4 is past the labelled top rows, so only the plain number is shown.
        assertEquals("4", fourth.indexView.getText().toString());
        assertEquals("user4", fourth.nameView.getText().toString());
    }
}
