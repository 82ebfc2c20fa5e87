package com.share.max.mvp.main.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.share.max.R;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.bottomnav.moment.MainMomentFragment;
import com.share.max.widgets.actionbar.ActionBarView;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.userconfig.UserSession;
import e.u.ui.ClickGuard;
import backend.Backend;

/** The feed tests' way into the app: a signed-in home, backend posts, and a user's taps and waits. */
public final class FeedScreens {
    /** Starts the backend, with no posts yet, and the home of a signed-in user, who follows the given users. */
    public static MainActivity home(String userId, String... follows) throws Exception {
        Backend.start();
        Backend.get().feed.posts.clear();
        Backend.get().user.users.put(userId, new JSONObject().put("id", userId).put("name", "User " + userId));
        Backend.get().user.userByToken.put("token-" + userId, userId);
        for (String followed : follows) {
            Backend.get().im.followsOf(userId).add(followed);
        }
        UserSession.getInstance().saveUser(new JSONObject().put("id", userId).put("name", "User " + userId)
                .put("token", "token-" + userId).put("follow_count", follows.length));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(200);
        return home;
    }

    /** Taps the home's feed tab and its Trending tab (it reopens on the last one), and waits for the list to load. */
    public static MainMomentFragment feedTab(MainActivity home) throws Exception {
        ((ViewGroup) home.findViewById(R.id.bottom_navigation_bar)).getChildAt(2).performClick();
        MainMomentFragment moment = home.feedController.momentFragment;
        idle(100);
        moment.tabLayout.getTabAt(1).select();
        idleUntil(() -> moment.feedsFragment.getAdapter() != null && moment.feedsFragment.getAdapter().getItemCount() > 0);
        return moment;
    }

    /** A user of the backend, and a commentable image post of his whose picture the backend serves. */
    public static void post(String userId, String id, String title, String categoryId, String tagId, long seq) throws Exception {
        Backend.get().user.users.putIfAbsent(userId, new JSONObject().put("id", userId).put("name", "User " + userId));
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Backend.get().shell.files.put(id + ".png", png.toByteArray());
        String url = System.getProperty(Backend.URL_PROPERTY) + "files/" + id + ".png";
        Backend.get().feed.posts.computeIfAbsent(userId, k -> new ArrayList<>()).add(new JSONObject().put("id", id)
                .put("user_id", userId).put("type", "image").put("title", title).put("url", url)
                .put("cover_image", new JSONObject().put("url", url).put("width", 40).put("height", 30))
                .put("category_id", categoryId).put("tag_id", tagId).put("commentable", true).put("shareable", true)
                .put("seq_id", seq).put("publish_time", 1_700_000_000L + seq));
    }

    /** The screen that the activity started, as the system would start it. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from, intent);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap on the view, half a second (real time, which the app's guard against double taps reads) after the last. */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(ClickGuard.INTERVAL);
        view.performClick();
    }

    /** A tap on the action bar's item at the index (share, like, comment, not interested), as tap() waits. */
    public static void tapAction(ActionBarView bar, int index) throws InterruptedException {
        Thread.sleep(ClickGuard.INTERVAL);
        for (int x = 0; x < bar.getWidth(); x++) {
            if (bar.findItemIndex(x) == index) {
                long now = SystemClock.uptimeMillis();
                bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x + 2, 10, 0));
                bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x + 2, 10, 0));
                return;
            }
        }
        throw new AssertionError("no action " + index);
    }

    /** The first view under the root whose tag is the given one (the create menu's items). */
    public static View withTag(View root, String tag) {
        if (tag.equals(root.getTag())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withTag(((ViewGroup) root).getChildAt(i), tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets the app run for the given time, its clock advancing, work on other threads included. */
    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lets the app run, its clock advancing, until the condition holds (for up to 20 s of its time). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }
}
