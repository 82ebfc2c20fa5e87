/*
 * Checks that the dynamic config's group setter keeps any value it is given, but passes it to the
 * analytics "group" user property only when it is non-empty. An empty group leaves the earlier
 * analytics value in place.
 */
package app.config3;

import static org.junit.Assert.assertEquals;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.ui.context.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DynamicConfigTest {
    @Test
    public void groupIsKeptAndOnlyANonEmptyOneGoesToAnalytics() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Both singletons are cleared so each is built fresh for this test, and the analytics
        // instance fetched next is the one whose user properties the assertions read.
        DynamicConfig.instance = null;
        FirebaseAnalytics.instance = null;
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());

        DynamicConfig.getInstance().setGroup("b");
        assertEquals("b", DynamicConfig.getInstance().getGroup());
        assertEquals("b", analytics.userProperties.get("group"));

        DynamicConfig.getInstance().setGroup("");
        assertEquals("", DynamicConfig.getInstance().getGroup());
        assertEquals("b", analytics.userProperties.get("group"));
    }
}
