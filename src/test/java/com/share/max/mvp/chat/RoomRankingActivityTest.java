/*
 * RoomRankingActivity.start is called from a plain activity, and the intent it starts is taken
 * from that activity's shadow to build the ranking screen. The screen must show its title and hold
 * a browser fragment whose url begins with the ranking page's address followed by the current
 * language code.
 */
package com.share.max.mvp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.core.ui.context.AppContextHolder;
import app.userconfig.LanguageManager;

import com.share.max.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The room ranking page: the ranking's web page in the app's browser, under its own title. */
@RunWith(RobolectricTestRunner.class)
public class RoomRankingActivityTest {

    @Test
    public void showsTheRankingPageUnderItsTitle() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Activity explore = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric the start is only recorded on the shadow, so the ranking screen is
        // built from that intent by hand below.
        RoomRankingActivity.start(explore);
        Intent intent = shadowOf(explore).getNextStartedActivity();
        assertNotNull(intent);
        RoomRankingActivity activity = Robolectric.buildActivity(RoomRankingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Ranking", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertNotNull(activity.fragment);
        // The lang parameter must come straight after the page address and carry LanguageManager's
        // current code, or this prefix check fails.
        assertTrue(activity.fragment.url.startsWith("https://web.example/activity4/top_room/index.html?lang="
                + LanguageManager.getInstance().getLanguageCode()));
    }
}
