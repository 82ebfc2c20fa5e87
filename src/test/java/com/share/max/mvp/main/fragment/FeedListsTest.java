/*
 * Drives the home's feed lists through FeedScreens against the in-process Backend. Each test seeds
 * users and posts, opens a list, and lets the main looper run until the list's adapter holds the
 * expected number of posts. It then compares post titles in display order. titles() drops special
 * items, so cards mixed into a list do not shift the counts. signOut runs after each test, so
 * every test starts its own session through FeedScreens.home.
 */
package com.share.max.mvp.main.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.brivotec.user.widgets.BadgeDisplayLayout;
import com.share.max.R;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.TagFeedsActivity;
import com.share.max.mvp.main.bottomnav.moment.MainMomentFragment;
import com.google.android.material.tabs.TabLayout;
import com.syvano.CateTag;
import com.syvano.Feed;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter2.ItemAdapter;
import e.u.ui.ClickGuard;

/** The home's feed tab: trending, following and a tag's list, each showing the backend's posts. */
@RunWith(RobolectricTestRunner.class)
public class FeedListsTest {
    @After
    public void signOut() {
        // Runs even when the test fails, so the session saved by FeedScreens.home never reaches
        // the next test.
        AppStart.signOut();
    }

    /** The titles of the posts a list shows (its cards of suggested users and the like left out). */
    static List<String> titles(ItemAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (Object item : adapter.getItems()) {
            // Every item is read as a Feed; only items whose isSpecial() is false count as posts,
            // so a list with suggestion cards still yields just the seeded titles.
            if (!((Feed) item).isSpecial()) {
                titles.add(((Feed) item).title);
            }
        }
        return titles;
    }

    @Test
    public void trendingFollowingAndATagShowTheirPosts() throws Exception {
        // User 410 follows only 411, so 412's post belongs on Trending but not on Following.
        MainActivity home = FeedScreens.home("410", "411");
        // The seq values decide the expected order, newest first: f3 (3), then f2 (2), then f1
        // (1). That gives "Cat asleep", "Street song", "Cat on a wall".
        FeedScreens.post("411", "f1", "Cat on a wall", "1", "11", 1);
        FeedScreens.post("412", "f2", "Street song", "2", "21", 2);
        FeedScreens.post("411", "f3", "Cat asleep", "1", "11", 3);

        MainMomentFragment moment = FeedScreens.feedTab(home);
        assertEquals(List.of("Cat asleep", "Street song", "Cat on a wall"), titles(moment.feedsFragment.getAdapter()));
        // Child 0 is the top card, f3 by user 411, so its badge shows the name FeedScreens.post
        // gave that user.
        BadgeDisplayLayout author = moment.feedsFragment.recyclerView.getChildAt(0).findViewById(R.id.badge_display_layout);
        assertEquals("User 411", author.authorView.getText().toString());

        // Following: only the posts of the user followed.
        moment.tabLayout.getTabAt(0).select();
        // Tab 0 is Following: only f1 and f3 are by 411, so the wait ends at two posts, newest
        // first.
        FeedScreens.idleUntil(() -> titles(moment.followFeedsFragment.getAdapter()).size() == 2);
        assertEquals(List.of("Cat asleep", "Cat on a wall"), titles(moment.followFeedsFragment.getAdapter()));

        // A card's tag opens the tag's posts.
        moment.tabLayout.getTabAt(1).select();
        // Back on Trending (tab 1); the extra 200 ms lets the list lay out again before child 0 is
        // read.
        FeedScreens.idle(200);
        TextView tag = moment.feedsFragment.recyclerView.getChildAt(0).findViewById(R.id.tv_news_tag);
        // The card shows its tag with a leading '#', while the tag screen's title below shows the
        // bare name.
        assertEquals("#pets", tag.getText().toString());
        FeedScreens.tap(tag);
        // The tap only starts an intent; next() builds the tag screen from it, as the system
        // would.
        Activity tagScreen = FeedScreens.next(home);
        TagFeedsFragment fresh = (TagFeedsFragment) ((TagFeedsActivity) tagScreen).pagerAdapter.getItem(0);
        // The page's adapter is null until the fragment has loaded, hence the null check. Two
        // posts carry tag "11" (f1 and f3); f2 carries "21".
        FeedScreens.idleUntil(() -> fresh.getAdapter() != null && fresh.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Cat asleep", "Cat on a wall"), titles(fresh.getAdapter()));
        assertEquals("pets", ((TextView) tagScreen.findViewById(R.id.title_view)).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheOlderPosts() throws Exception {
        MainActivity home = FeedScreens.home("420");
        // 22 posts with seq 1 to 22: one more page's worth than the 20 the first load shows.
        for (int i = 1; i <= 22; i++) {
            FeedScreens.post("421", "p" + i, "Post " + i, "1", "11", i);
        }
        MainMomentFragment moment = FeedScreens.feedTab(home);
        // The first page holds Post 22 down to Post 3, so index 19 is Post 3.
        assertEquals(20, titles(moment.feedsFragment.getAdapter()).size());
        assertEquals("Post 22", titles(moment.feedsFragment.getAdapter()).get(0));

        // A scroll far past the end reaches the bottom of the list, which is what triggers loading
        // the older page.
        moment.feedsFragment.recyclerView.scrollBy(0, 100_000);
        FeedScreens.idleUntil(() -> titles(moment.feedsFragment.getAdapter()).size() == 22);
        // Indices 20 and 21 are the two appended posts, so they follow Post 3 and keep the
        // newest-first order.
        assertEquals(List.of("Post 3", "Post 2", "Post 1"), titles(moment.feedsFragment.getAdapter()).subList(19, 22));
    }

    @Test
    public void aTagEmptyAtFirstShowsItsPostAfterARefresh() throws Exception {
        // A fresh home clears the backend's posts, so tag "11" starts out empty.
        MainActivity home = FeedScreens.home("430");
        TagFeedsActivity.start(home, null, new CateTag("11", "pets"));
        TagFeedsActivity tagScreen = (TagFeedsActivity) FeedScreens.next(home);
        TagFeedsFragment fresh = (TagFeedsFragment) tagScreen.pagerAdapter.getItem(0);
        // One second lets the empty first load finish before the post exists, so only a refresh
        // can bring it in.
        FeedScreens.idle(1000);
        FeedScreens.post("431", "t1", "Dog at the door", "1", "11", 1);

        // Tapping the selected tab again refreshes the list.
        Thread.sleep(ClickGuard.INTERVAL);
        ((TabLayout) tagScreen.findViewById(R.id.tag_feed_tab)).getTabAt(0).select();
        // One post, "Dog at the door", is expected once the re-selected tab has reloaded the list.
        FeedScreens.idleUntil(() -> fresh.getAdapter() != null && titles(fresh.getAdapter()).size() == 1);
        assertEquals(List.of("Dog at the door"), titles(fresh.getAdapter()));
    }
}
