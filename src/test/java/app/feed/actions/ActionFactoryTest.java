/*
 * Builds like and comment action items from one Feed and checks each item's count, state and icon,
 * with the icon read through Robolectric's drawable shadow. The feed starts liked but not
 * commentable. It is then made commentable, and finally passed to ImmerseActionFactory to compare
 * the icon it picks.
 */
package app.feed.actions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.share.max.R;
import com.syvano.Feed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionFactoryTest {

    @Test
    public void aFeedsActionsShowItsCountsAndState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionFactory factory = new ActionFactory(activity);
        Feed feed = Feed.createWithId("f1");
        // With liked set, the like item is expected at state 0 with the selected icon, and its
        // count is copied from likeCount, 12.
        feed.liked = true;
        feed.likeCount = 12;
        feed.commentCount = 3;

        ActionItem like = factory.createLikeAction(feed, null);
        assertEquals(12, like.getCount());
        assertEquals(0, like.getState());
        // getCreatedFromResId reports which drawable resource the icon was loaded from, so no
        // bitmaps need comparing.
        assertEquals(R.drawable.icon_moment_functionbar_like_selected, shadowOf(like.getIcon()).getCreatedFromResId());

        // a feed closed to comments shows the disabled icon, still with its count
        ActionItem comment = factory.createCommentAction(feed, null);
        assertEquals(3, comment.getCount());
        // commentable was never set on this feed, and the comment item reports -1 with the
        // no-comments icon while keeping commentCount, 3.
        assertEquals(-1, comment.getState());
        assertEquals(R.drawable.ic_no_comments, shadowOf(comment.getIcon()).getCreatedFromResId());

        // Only comment permission changes here; the count and state are not checked again for this
        // item.
        feed.commentable = true;
        assertEquals(R.drawable.icon_functionbar_comment_default,
                shadowOf(factory.createCommentAction(feed, null).getIcon()).getCreatedFromResId());
        // the immersive look only swaps the icons
        assertEquals(R.drawable.icon_functionbar_comment_white,
                shadowOf(new ImmerseActionFactory(activity).createCommentAction(feed, null).getIcon()).getCreatedFromResId());
    }
}
