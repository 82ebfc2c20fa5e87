/*
 * Checks that WishAdapter inflates a holder and binds a wish owned by another user: the title, the
 * completed and total counts, the progress bar, the top sender's count, and that only the send
 * gift button is shown.
 */
package app.wish;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.brivotec.domain.Wish;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.ui.context.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class WishAdapterTest {

    @Test
    public void bindsAnOpenWishOfAnotherUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter reads the global context, so it is initialised before the holder is created.
        AppContextHolder.init(activity.getApplication());
        Wish wish = new Wish();
        wish.wishTitle = "A rose for the host";
        wish.giftCount = 10;
        wish.completeCount = 3;
        // An owner id other than the current user's is what picks the viewer's buttons.
        wish.ownerId = "someone-else";
        wish.topSenderId = "7";
        wish.topCount = 2;

        // A bare FrameLayout serves as parent for inflation; view type 0 is passed.
        WishViewHolder holder = new WishAdapter().onCreateViewHolder(new FrameLayout(activity), 0);
        holder.attachItem(wish, 0);

        assertEquals("A rose for the host", holder.binding.wishDescText.getText().toString());
        assertEquals("3", holder.binding.progressCurrentText.getText().toString());
        assertEquals("10", holder.binding.progressTotalText.getText().toString());
        // The progress bar holds completeCount itself, 3, rather than a percentage.
        assertEquals(3, holder.binding.progressBar.getProgress());
        // userGiftCountText shows topCount, the top sender's count.
        assertEquals("2", holder.binding.userGiftCountText.getText().toString());
        assertEquals(View.VISIBLE, holder.binding.sendGiftButton.getVisibility());
        // The owner's buttons, delete and send to friends, stay hidden for a stranger's wish.
        assertEquals(View.GONE, holder.binding.deleteWishButton.getVisibility());
        assertEquals(View.GONE, holder.binding.sendToFriendsButton.getVisibility());
    }
}
