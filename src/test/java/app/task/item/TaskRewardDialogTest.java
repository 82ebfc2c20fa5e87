/*
 * Shows TaskRewardDialog for a finished daily task and checks what its binding displays and how it
 * closes. A multiplier of 2 shows the family double badge and tip and hides the join-family text;
 * a multiplier of 1 does the reverse. The dialog closes through its close button, or by itself
 * once five seconds have passed on the main looper.
 */
package app.task.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.brivotec.domain.ChatDailyTaskItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** The reward popup of a finished task: its count, the family double badge, and the close paths. */
@RunWith(RobolectricTestRunner.class)
public class TaskRewardDialogTest {
    /**
     * The reward count is stored as the task's progress and the multiplier as its total; the
     * dialog's views are expected to follow these two values.
     */
    ChatDailyTaskItem task(int count, int multiple) {
        ChatDailyTaskItem task = new ChatDailyTaskItem();
        task.setProgress(count);
        task.setTotal(multiple);
        return task;
    }

    @Test
    public void aDoubledRewardShowsTheBadgeAndTheCloseButtonDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskRewardDialog dialog = new TaskRewardDialog(activity);
        dialog.showTask(task(30, 2));

        assertTrue(dialog.isShowing());
        // The count of 30 is shown as given.
        assertEquals("30", dialog.mBinding.tvDailyCoinCnt.getText().toString());
        assertEquals(View.VISIBLE, dialog.mBinding.familyRewardDoubleIv.getVisibility());
        assertEquals(View.VISIBLE, dialog.mBinding.rewardDoubleTipsTv.getVisibility());
        assertEquals(View.GONE, dialog.mBinding.joinFamilyDesc.getVisibility());

        // The close button alone dismisses the dialog, with no time passing.
        dialog.mBinding.btnClose.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSingleRewardInvitesToAFamilyAndClosesByItselfAfterFiveSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskRewardDialog dialog = new TaskRewardDialog(activity);
        dialog.showTask(task(5, 1));

        assertEquals(View.GONE, dialog.mBinding.familyRewardDoubleIv.getVisibility());
        assertEquals(View.VISIBLE, dialog.mBinding.joinFamilyDesc.getVisibility());

        // The looper clock is advanced in two steps: still showing at 4 seconds, gone once 1 more
        // second passes, which pins the auto-close to 5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
    }
}
