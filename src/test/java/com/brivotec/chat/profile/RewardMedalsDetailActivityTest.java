/*
 * Opens the reward medals screen with one medal passed as a parcelable list under the DATA extra,
 * and checks the single row it lays out.
 */
package com.brivotec.chat.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ui.context.AppContextHolder;
import app.store.util.DateTimeUtil;

import com.brivotec.chat.R;
import com.brivotec.domain.RewardMedal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The reward medals screen lists each medal handed to it with its name and the time it lasts. */
@RunWith(RobolectricTestRunner.class)
public class RewardMedalsDetailActivityTest {
    @Test
    public void listsTheMedalsWithTheirDurations() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        RewardMedal star = new RewardMedal();
        star.setName("Star");
        // The duration is set to 90, and the row is expected to show formatDuration of 90000, a
        // thousand times the stored value.
        star.setDuration(90);
        ArrayList<RewardMedal> medals = new ArrayList<>();
        medals.add(star);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardMedalsDetailActivity.class)
                .putParcelableArrayListExtra("DATA", medals);
        RewardMedalsDetailActivity activity = Robolectric.buildActivity(RewardMedalsDetailActivity.class, intent).setup().get();
        // Idling the main looper lets the RecyclerView run its pending layout so that the row
        // exists as a child.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Exactly one child is expected, one per medal in the list.
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Star", ((TextView) row.findViewById(R.id.tv_medal_name)).getText().toString());
        assertEquals(DateTimeUtil.formatDuration(90000L), ((TextView) row.findViewById(R.id.tv_medal_timing)).getText().toString());
    }
}
