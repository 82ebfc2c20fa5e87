/*
 * Checks that the free gift guide is offered until dismissed, and that the dismissal is seen by a
 * separate GuideConfig instance through the app preferences reached from the context given to
 * AppContextHolder.
 */
package app.chat.gift.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.ui.context.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class GuideConfigTest {

    @Test
    public void aDismissedGuideStaysDismissedInTheAppPreferences() {
        // What AppContext.init hands in when the application starts.
        AppContextHolder.init(RuntimeEnvironment.getApplication());

        assertTrue(new GuideConfig().shouldShowFreeGiftGuide());
        new GuideConfig().dismissFreeGiftGuide();
        assertFalse(new GuideConfig().shouldShowFreeGiftGuide());
    }
}
