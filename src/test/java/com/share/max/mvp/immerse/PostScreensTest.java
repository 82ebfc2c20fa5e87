/*
 * Opens a post from the home feed in its immersive list and in its detail screen. It checks the
 * title, the author, the colour of the info text and the action bar, then the comments and likes
 * tabs. FeedScreens supplies the signed-in home, the post records and the idle helpers. A liker
 * and one comment are put into the backend before the feed tab loads. The first test sets the
 * detail theme in the remote config values, and the after-test step removes it along with signing
 * out. textsOf flattens a view tree's texts for the comment check.
 */
package com.share.max.mvp.immerse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivotec.ui.widgets.NewsInfoTextView;
import com.brivotec.user.widgets.BadgeDisplayLayout;
import com.share.max.R;
import com.share.max.app.AppStart;
import com.share.max.mvp.comment.CommentsTabActivity;
import com.share.max.mvp.detail.FeedDetailActivity;
import com.share.max.mvp.detail.ImgNewsDetailActivity;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.bottomnav.moment.MainMomentFragment;
import com.share.max.mvp.main.fragment.FeedScreens;
import com.share.max.widgets.actionbar.ActionBarView;
import com.syvano.Feed;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashSet;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import backend.Backend;

/** A post of the list opens its immersive screen, and from its action bar its comments and likers. */
@RunWith(RobolectricTestRunner.class)
public class PostScreensTest {
    @After
    public void signOut() {
        AppStart.signOut();
        // Removing the theme key keeps later tests from opening their screens in the dark theme.
        FirebaseRemoteConfig.getInstance().values.remove("detail_page_theme");
    }

    @Test
    public void aPostOpensWithItsCommentsAndLikers() throws Exception {
        // The remote config that the home fetches sets the immersive pages' theme.
        FirebaseRemoteConfig.getInstance().values.put("detail_page_theme", "dark");
        // The home is opened first. The post, like and comment records are written afterwards,
        // before the feed tab that reads them is opened.
        MainActivity home = FeedScreens.home("430");
        // Creates post "q1" by author 431, whose name shows as "User 431" in the assert below.
        FeedScreens.post("431", "q1", "Sunset over the bay", "1", "11", 1);
        Backend.get().user.users.put("432", new JSONObject().put("id", "432").put("name", "Liker"));
        Backend.get().feed.feedLikes.put("q1", new LinkedHashSet<>(Arrays.asList("432")));
        // Any existing comments on "q1" are dropped, so the list put below is the only one.
        Backend.get().feed.comments.remove("q1");
        // A single text comment by the liker. The comments tab below expects exactly this one row.
        Backend.get().feed.comments.put("q1", new java.util.ArrayList<>(Arrays.asList(new JSONObject().put("id", "c9")
                .put("content", new JSONObject().put("type", "text").put("content", "Lovely colours"))
                .put("user", new JSONObject().put("id", "432").put("name", "Liker")).put("created_at", 1_700_000_000L))));
        MainMomentFragment moment = FeedScreens.feedTab(home);

        // Tapping the post's image starts the immersive screen, and the test waits for that
        // started activity before reading it.
        FeedScreens.tap(moment.feedsFragment.recyclerView.findViewById(R.id.iv_news_img));
        FeedScreens.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity immerse = FeedScreens.next(home);
        RecyclerView posts = immerse.findViewById(R.id.recycler_view);
        // Rows are bound after the screen opens, so the test waits for a first child before
        // reading titles.
        FeedScreens.idleUntil(() -> posts.getChildCount() > 0);
        assertEquals("Sunset over the bay", ((TextView) posts.getChildAt(0).findViewById(R.id.tv_news_title)).getText().toString());
        assertEquals("User 431", ((BadgeDisplayLayout) posts.getChildAt(0).findViewById(R.id.badge_display_layout)).authorView.getText().toString());
        // The dark immersive card draws its views and time in light grey, not the layout's black.
        assertEquals(0xffc1c1c1, ((NewsInfoTextView) posts.getChildAt(0).findViewById(R.id.news_info_tv)).paint.getColor());

        // The action bar's comment item (share, like, comment, not interested) opens the comments.
        FeedScreens.tapAction(posts.getChildAt(0).findViewById(R.id.news_common_action_layout), 2);
        FeedScreens.idle(200);
        // The comments screen is the next activity started by the immersive screen, not by the
        // home.
        CommentsTabActivity comments = (CommentsTabActivity) FeedScreens.next(immerse);
        // The wait covers the fragment, its adapter and a count of one, because each becomes
        // available at a different time.
        FeedScreens.idleUntil(() -> comments.commentsFragment != null && comments.commentsFragment.getAdapter() != null && comments.commentsFragment.getAdapter().getItemCount() == 1);
        // textsOf ends every text with "|", so matching "Lovely colours|" requires a text that
        // ends exactly there.
        assertTrue(textsOf(comments.commentsFragment.recyclerView.getChildAt(0)).contains("Lovely colours|"));

        // The likes tab lists who liked the post.
        ((ViewPager) comments.findViewById(R.id.comment_viewpager)).setCurrentItem(1);
        // Page 1 of the view pager is the likes tab. Its list is filled from the feedLikes set,
        // which holds one id.
        FeedScreens.idleUntil(() -> comments.greatRecordFragment.getAdapter() != null && comments.greatRecordFragment.getAdapter().getItemCount() == 1);
        BadgeDisplayLayout liker = comments.greatRecordFragment.recyclerView.getChildAt(0).findViewById(R.id.badge_display_layout);
        assertEquals("Liker", liker.authorView.getText().toString());
    }

    @Test
    public void theDetailScreenShowsThePost() throws Exception {
        MainActivity home = FeedScreens.home("440");
        FeedScreens.post("441", "d1", "Morning market", "1", "11", 1);
        MainMomentFragment moment = FeedScreens.feedTab(home);

        // The detail screen is started directly with the first feed item and the source
        // "trending", not by a tap.
        FeedDetailActivity.start(home, (Feed) moment.feedsFragment.getAdapter().getItem(0), null, "trending");
        Activity detail = FeedScreens.next(home);
        // The post opens in the image detail screen, which the instanceof check confirms.
        assertTrue(detail instanceof ImgNewsDetailActivity);
        assertEquals("Morning market", ((TextView) detail.findViewById(R.id.tv_news_title)).getText().toString());
        assertEquals("User 441", ((BadgeDisplayLayout) detail.findViewById(R.id.badge_display_layout)).authorView.getText().toString());
        ActionBarView actions = detail.findViewById(R.id.news_common_action_layout);
        // Four items, the same share, like, comment and not-interested set as the immersive card's
        // bar.
        assertEquals(4, actions.getAdapter().getItems().size());
    }

    /**
     * Walks the tree depth first. A TextView's text plus "|" comes first, then each child of a
     * ViewGroup in order, so a row with a name and a comment gives "name|Lovely colours|".
     */
    static String textsOf(android.view.View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        // The instanceof test sits in the loop condition, so a view that is not a ViewGroup runs
        // no iterations.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts.append(textsOf(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
