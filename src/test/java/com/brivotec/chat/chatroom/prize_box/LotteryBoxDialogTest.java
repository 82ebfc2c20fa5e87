/*
 * Draws twice from the same level-1 treasure box as one user, against the in-process backend.
 * setUp fills the room's box through another user's contribution and gives every request the
 * drawer's token. draw() builds the box, taps the dialog's button and waits for its title. The
 * first draw must pay 10 coins into the drawer's balance; the second must show the empty result
 * and pay nothing.
 */
package com.brivotec.chat.chatroom.prize_box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.chatroom.model.TreasureBox;
import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The draw of a full treasure box: one prize a user, the second draw comes away empty. */
@RunWith(RobolectricTestRunner.class)
public class LotteryBoxDialogTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("drawer", new JSONObject().put("id", "drawer"));
        Backend.get().user.userByToken.put("token-drawer", "drawer");
        // The 1200 comes from "fan", not the drawer, so the drawer's balance moves only by what
        // the draw pays.
        Backend.get().room.contribute("draw-room", "fan", 1200);
        // The token returned here is the one userByToken maps to "drawer", so the dialog's request
        // is made as that user.
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-drawer";
            }
        });
    }

    @After
    public void tearDown() {
        // Cleared so later tests in the same process do not send the drawer's token.
        RequestInterceptor.getInstance().setProvider(null);
    }

    LotteryBoxDialog draw(Activity activity) throws InterruptedException {
        TreasureBox box = new TreasureBox();
        box.subtitle = "draw-room";
        // The session id is the room id with "_1" and is the same for both draws, so the second
        // draw is on the box the first already drew from.
        box.sessionId = "draw-room_1";
        box.level = 1;
        LotteryBoxDialog dialog = LotteryBoxDialog.create(activity, box);
        dialog.funButton.performClick();
        // Polls up to 500 times with 10 ms sleeps, about 5 s, idling the main looper each time so
        // posted callbacks run; the dialog is returned even if its title is still empty.
        for (int i = 0; i < 500 && dialog.titleView.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return dialog;
    }

    @Test
    public void drawsOnePrizeAUser() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long before = Backend.get().payment.balance("drawer");
        LotteryBoxDialog first = draw(activity);
        assertEquals("Congratulations!", first.titleView.getText().toString());
        assertEquals("10", first.coinNumView.getText().toString());
        assertEquals(before + 10, Backend.get().payment.balance("drawer"));
        first.funButton.performClick();
        assertFalse(first.isShowing());

        LotteryBoxDialog second = draw(activity);
        assertEquals("Better luck next time", second.titleView.getText().toString());
        assertEquals(before + 10, Backend.get().payment.balance("drawer"));
    }
}
