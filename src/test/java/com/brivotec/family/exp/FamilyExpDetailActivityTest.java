/*
 * Checks the family experience screen, whose task list comes from the award rules held by
 * FamilyManager. Each rule list gives a first and a full exp threshold, and daily progress comes
 * from the backend per family. open starts the activity by family id and polls the main looper
 * until the adapter has rows. Each row's progress bar takes its max from the full threshold and
 * its progress from the backend count. The second test drops one task from the rules and checks
 * the other rows still get their values at their usual positions.
 */
package com.brivotec.family.exp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import app.core.ui.context.AppContextHolder;
import app.family2.FamilyManager;
import backend.Backend;

import com.brivotec.family.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Today's family experience: the tasks from the config's awards, their progress from the backend, the countdown. */
@RunWith(RobolectricTestRunner.class)
public class FamilyExpDetailActivityTest {

    /**
     * Two thresholds per task, a first and a full one; the screen uses the second (full) threshold
     * as the bar's max.
     */
    static JSONArray rules(int firstExp, int first, int fullExp, int full) throws Exception {
        return new JSONArray().put(new JSONObject().put("exp", firstExp).put("threshold", first))
                .put(new JSONObject().put("exp", fullExp).put("threshold", full));
    }

    /** The family's exp detail screen, once its tasks are listed. */
    static FamilyExpDetailActivity open(String familyId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyExpDetailActivity.class).putExtra("mFamilyId", familyId);
        FamilyExpDetailActivity activity = Robolectric.buildActivity(FamilyExpDetailActivity.class, intent).setup().get();
        // The task list fills asynchronously; up to 500 rounds of 10 ms sleep plus a looper idle
        // gives it about five seconds.
        for (int i = 0; i < 500 && activity.adapter.getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void tasksShowTodaysProgressAndTheCountdownRuns() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().family.families.put("5", new JSONObject().put("id", "5").put("name", "Owls"));
        // Today's counts for family "5"; there is no stay-in-room count, so that task shows no
        // backend progress.
        Backend.get().family.dailyProgress.put("5", new JSONObject().put("rewards", 120).put("checkins", 7));
        // Three tasks, set before opening so the screen builds its rows from them.
        FamilyManager.getInstance().setAwards(new JSONObject().put("rewards", rules(5, 100, 50, 1000))
                .put("stay_in_room", rules(2, 1, 20, 6)).put("checkins", rules(1, 1, 10, 7)));

        FamilyExpDetailActivity activity = open("5");
        // One row per configured task.
        assertEquals(3, activity.adapter.getItemCount());
        ProgressBar rewards = activity.mBinding.rvExpDetail.getChildAt(0).findViewById(R.id.pb_task_progress);
        // Max 1000 is the rewards task's full threshold; progress 120 is the backend's rewards
        // count.
        assertEquals(1000, rewards.getMax());
        assertEquals(120, rewards.getProgress());
        // The backend's checkins count of 7 is written back into the third award.
        assertEquals(7, FamilyManager.getInstance().getAwards().get(2).getProgress());

        // One simulated second lets the countdown tick once, giving an hours:minutes:seconds text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.mBinding.tvTimeDown.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void aTaskThatTheConfigLeavesOutDoesNotStopTheOthers() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().family.families.put("6", new JSONObject().put("id", "6").put("name", "Larks"));
        // Rewards 40 and checkins 3, checked against bars of 1000 and 7.
        Backend.get().family.dailyProgress.put("6", new JSONObject().put("rewards", 40).put("checkins", 3));
        // The config's awards name no stay-in-room task.
        FamilyManager.getInstance().setAwards(new JSONObject().put("rewards", rules(5, 100, 50, 1000))
                .put("checkins", rules(1, 1, 10, 7)));

        FamilyExpDetailActivity activity = open("6");
        ProgressBar rewards = activity.mBinding.rvExpDetail.getChildAt(0).findViewById(R.id.pb_task_progress);
        assertEquals(1000, rewards.getMax());
        assertEquals(40, rewards.getProgress());
        // Checkins is still read from index 2, so the unconfigured task keeps its middle row
        // instead of the rows shifting up.
        ProgressBar checkins = activity.mBinding.rvExpDetail.getChildAt(2).findViewById(R.id.pb_task_progress);
        assertEquals(7, checkins.getMax());
        assertEquals(3, checkins.getProgress());
    }
}
