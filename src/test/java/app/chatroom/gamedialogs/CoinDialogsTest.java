/*
 * Robolectric tests of the room's coin dialogs. The daily dialog shows its count, plus either a
 * family bonus or a join prompt depending on the multiplier. The trial dialog shows its count and
 * dismisses itself after about five seconds. The money guide posts a TitledText on the
 * org.greenrobot EventBus when its enter button is tapped, then closes.
 */
package app.chatroom.gamedialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import app.core.ui.context.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The game coin dialogs of the room: what they show, and how they close. */
@RunWith(RobolectricTestRunner.class)
public class CoinDialogsTest {

    @Before
    public void setUp() {
        // Sets the application context before each test builds a dialog.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void dailyCoinsShowTheFamilyBonusOrTheJoinPromptAndCloseOnTheButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DailyCoinDialog dialog = new DailyCoinDialog(activity);
        dialog.setCoinCount(30);
        // A multiplier of 2 shows the double-reward image and hides the join prompt.
        dialog.setFamilyRewardMultiplier(2);
        dialog.show();
        assertEquals("30", dialog.binding.dailyCoinCntTv.getText().toString());
        assertEquals(View.VISIBLE, dialog.binding.familyRewardDoubleIv.getVisibility());
        assertEquals(View.GONE, dialog.binding.joinFamilyDesc.getVisibility());
        dialog.binding.btnClose.performClick();
        assertFalse(dialog.isShowing());

        DailyCoinDialog single = new DailyCoinDialog(activity);
        // A multiplier of 1, with no count set, hides the double-reward tips and shows the join
        // prompt instead.
        single.setFamilyRewardMultiplier(1);
        single.show();
        assertEquals(View.GONE, single.binding.rewardDoubleTipsTv.getVisibility());
        assertEquals(View.VISIBLE, single.binding.joinFamilyDesc.getVisibility());
    }

    @Test
    public void trialCoinsCloseThemselvesAfterFiveSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TrialCoinDialog dialog = new TrialCoinDialog(activity);
        dialog.setCoinCount(5);
        dialog.show();
        assertEquals("5", dialog.binding.dailyCoinCntTv.getText().toString());
        // Idling 4.9 s and then 0.2 s more places the dismissal between 4.9 and 5.1 s after show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
    }

    public static class Subscriber {
        public final java.util.List<app.push.model.TitledText> posted = new java.util.ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(app.push.model.TitledText text) {
            posted.add(text);
        }
    }

    @Test
    public void moneyGuideSendsItsRoomToTheSubscriberAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameMoneyGuideDialog dialog = new GameMoneyGuideDialog(activity);
        // The message comes back as the title of the posted TitledText.
        dialog.setMessage("room-9");
        dialog.show();
        Subscriber subscriber = new Subscriber();
        // Registered after show, and unregistered in finally so the shared default bus does not
        // keep this subscriber after a failure.
        org.greenrobot.eventbus.EventBus.getDefault().register(subscriber);
        try {
            View enter = dialog.findViewById(com.brivotec.chat.R.id.btn_enter_room);
            assertEquals(View.VISIBLE, enter.getVisibility());
            enter.performClick();
        } finally {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
        }
        assertEquals("room-9", subscriber.posted.get(0).title);
        assertFalse(dialog.isShowing());
    }
}
