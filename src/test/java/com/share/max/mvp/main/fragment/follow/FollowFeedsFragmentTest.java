/*
 * Seeds the Backend with four users and one follow, then signs in as 301201, who follows no one.
 * It opens the feed tab's Following tab and waits for the recommendation tiles. It then checks the
 * first tile's name and avatar. Finally it taps the one-key follow view and checks the backend's
 * follow list for 301201. waitUntil interleaves short real sleeps, so work on other threads can
 * land, with 50 ms steps of the main looper's clock.
 */
package com.share.max.mvp.main.fragment.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.userconfig.UserSession;
import backend.Backend;
import com.share.max.R;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import e.a0.a.j.m.publish.follow.FollowRecommendViewHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** A user who follows no one sees the users the backend recommends on the home tab, and follows them at once. */
@RunWith(RobolectricTestRunner.class)
public class FollowFeedsFragmentTest {

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 steps of 50 ms, that is 25 s of looper time, before the final assertion
        // decides.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more after the loop, so a timeout fails the test instead of passing
        // silently.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theRecommendedUsersAreFollowedAtOnce() throws Exception {
        Backend.start();
        // A backend that holds just these users.
        Backend.get().user.users.clear();
        Backend.get().im.follows.clear();
        File avatar = File.createTempFile("avatar", ".png");
        avatar.deleteOnExit();
        // A 20 px wide image differs from the 48 px placeholder, so the avatar check can tell a
        // loaded avatar from the placeholder.
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB), "png", avatar);
        for (String id : new String[]{"301201", "301202", "301203", "301204"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "name " + id).put("avatar", avatar.getPath()));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        // 301203 has a fan, so it comes first.
        Backend.get().im.followsOf("301204").add("301203");
        // Parsing a copy keeps the token out of the backend's stored user record.
        UserSession.getInstance().saveUser(new JSONObject(Backend.get().user.users.get("301201").toString())
                .put("token", "token-301201"));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup bar = controller.get().findViewById(R.id.bottom_navigation_bar);
        // Child 2 of the bottom bar is the feed tab, the same one FeedScreens.feedTab taps.
        bar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().feedController.momentFragment.tabLayout.getTabAt(0).select();
        FollowFeedsFragment follow = controller.get().feedController.momentFragment.followFeedsFragment;
        // recAdapter stays null until the recommendations arrive; 3 is four users minus the
        // signed-in one.
        waitUntil(() -> follow.recAdapter != null && follow.recAdapter.getItemCount() == 3);
        // The first tile shows its user's name and avatar (the placeholder is 48 px wide).
        RecyclerView tiles = follow.recView.findViewById(R.id.recycler_view_follow);
        FollowRecommendViewHolder first = (FollowRecommendViewHolder) tiles.findViewHolderForAdapterPosition(0);
        assertEquals("name 301203", first.nameView.getText().toString());
        // The avatar loads asynchronously, so the test waits until a bitmap 20 px wide is in
        // place.
        waitUntil(() -> first.avatarView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) first.avatarView.getDrawable()).getBitmap().getWidth() == 20);

        follow.oneKeyFollowView.performClick();
        // The recommendation block is expected to hide once the follow has gone through.
        waitUntil(() -> follow.recView.getVisibility() == View.GONE);
        // Copying into an ArrayList makes this a List comparison, so order counts: the follows
        // must be recorded in tile order, starting with 301203.
        assertEquals(Arrays.asList("301203", "301202", "301204"), new ArrayList<>(Backend.get().im.followsOf("301201")));
        // The activity is torn down before the sign-out, so nothing runs on it with the session
        // gone.
        controller.pause().stop().destroy();
        AppStart.signOut();
    }
}
