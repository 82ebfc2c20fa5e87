/*
 * Drives the owner's two-step gift counter setup in a bare Robolectric activity against the
 * in-process backend, then checks the counter the backend stored for the room. The test picks a
 * mode in GiftCounterModeDialog and confirms it, which brings up GiftCounterTimeDialog, where it
 * picks a length and confirms again. setUp seeds a user, that user's token and a room the user
 * owns. It routes the request token through RequestInterceptor so every request acts as that
 * owner. tearDown clears the provider so later tests don't inherit it.
 */
package com.brivotec.chat.chatroom.giftcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;
import com.share.max.app.AppStart;
import e.u.ui.ClickGuard;

import com.brivotec.chat.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** The gift counter challenge: the room owner picks the timed mode, then its length, and the counter starts. */
@RunWith(RobolectricTestRunner.class)
public class GiftCounterModeDialogTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("counter-owner", new JSONObject().put("id", "counter-owner"));
        Backend.get().user.userByToken.put("token-counter-owner", "counter-owner");
        Backend.get().room.rooms.put("counter-room", new JSONObject().put("id", "counter-room").put("user_id", "counter-owner"));
        // Drops any counter already stored for the room, so the lookup at the end can only find
        // the one this test creates.
        Backend.get().roomPlay.giftCounters.remove("counter-room");
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-counter-owner";
            }
        });
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    @Test
    public void startsATimedCounterForThePickedLength() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GiftCounterModeDialog.show(activity, "counter-room");
        GiftCounterModeDialog modes = (GiftCounterModeDialog) ShadowDialog.getLatestDialog();
        // Idling the main looper lets the dialog's list lay out its rows, so they exist as
        // children before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, modes.itemList.getChildCount());
        // Zeroing the shared tap guard's last time keeps this tap from being swallowed as too soon
        // after an earlier one.
        ClickGuard.lastClickTime = 0;
        modes.itemList.getChildAt(1).performClick();
        assertTrue(((TextView) modes.itemList.getChildAt(1).findViewById(R.id.tv_item_text)).isSelected());
        modes.confirmButton.performClick();
        // Confirming closes the mode dialog and opens the time dialog, which then becomes the
        // latest dialog read below.
        assertFalse(modes.isShowing());

        GiftCounterTimeDialog times = (GiftCounterTimeDialog) ShadowDialog.getLatestDialog();
        // The lengths arrive through a request, so the test waits for three adapter items and then
        // idles again so that their rows are laid out.
        AppStart.idleUntil(() -> times.adapter.getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        ClickGuard.lastClickTime = 0;
        times.itemList.getChildAt(1).performClick();
        times.confirmButton.performClick();
        // The dialog closing marks the end of the start request, so only then is the backend's
        // counter read.
        AppStart.idleUntil(() -> !times.isShowing());

        JSONObject counter = Backend.get().roomPlay.giftCounters.get("counter-room");
        // The second mode row (index 1) is stored as mode 2, and the second length row as a dur of
        // 600.
        assertEquals(2, counter.optInt("mode"));
        assertEquals(600, counter.optLong("dur"));
    }
}
