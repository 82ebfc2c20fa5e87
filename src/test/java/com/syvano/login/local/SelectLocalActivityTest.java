/*
 * Sets the configured country and language list to an empty string and builds the select screen.
 * It waits for the screen's adapter to fill, then checks the names listed: USA first, with India
 * and Saudi Arabia among them.
 */
package com.syvano.login.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvano.TGLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.config3.DynamicConfig;

/** The login's country and language list: without a configured list, the bundled one is shown. */
@RunWith(RobolectricTestRunner.class)
public class SelectLocalActivityTest {

    @Test
    public void withoutAConfiguredListTheBundledCountriesAreListed() throws Exception {
        DynamicConfig.getInstance().setCountryLangList("");
        SelectLocalActivity screen = Robolectric.buildActivity(SelectLocalActivity.class).setup().get();
        // Tries up to 100 times, 50 ms apart, which is about 5 s, running main-looper work each
        // time. The items arrive after setup returns, and the loop stops as soon as any are
        // present.
        for (int i = 0; i < 100 && screen.adapter.getItems().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> names = new ArrayList<>();
        for (TGLocal local : screen.adapter.getItems()) {
            names.add(local.name);
        }
        assertEquals("USA", names.get(0));
        assertTrue(names.contains("India"));
        assertTrue(names.contains("Saudi Arabia"));
    }
}
