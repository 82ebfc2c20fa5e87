/*
 * Robolectric check of Setting's relative-time texts. These are measured from the server time last
 * set successfully, and a value that cannot be parsed leaves that time as it was.
 */
package com.cocos.vs.core.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.core.ui.context.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game platform's "how long ago" texts, measured on the server's clock. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void agesAreCountedOnTheServerClock() {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHolder.init(context);
        // Server time is set 5 days ahead of the device clock, so ages measured on the device
        // clock would come out wrong.
        long server = System.currentTimeMillis() + 5 * Setting.day;
        Setting.setServerTime(String.valueOf(server));
        // An unparsable value that, as the assertions show, does not replace the time set above.
        Setting.setServerTime("not a time");

        // The extra second keeps each age just past a whole hour or day, for example 3 h 1 s gives
        // "3 hours ago".
        assertEquals("3 hours ago", Setting.getTimeFormatText(context, server - 3 * Setting.hour - 1000));
        assertEquals("2 days ago", Setting.getTimeFormatText(context, server - 2 * Setting.day - 1000));
        assertEquals("A week ago", Setting.getTimeFormatText(context, server - 8 * Setting.day));
        assertEquals("Just now", Setting.getTimeFormatText(context, server - 30 * 1000));
        // A null context gives an empty string.
        assertEquals("", Setting.getTimeFormatText(null, server));
    }
}
