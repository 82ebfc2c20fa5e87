/*
 * Checks DisplayUtils on a 360x640 dp screen at xhdpi, where one dp is two pixels.
 */
package app.core.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DisplayUtilsTest {

    @Test
    public void sizesFollowTheScreenDensityAndFontScale() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(20, DisplayUtils.dpToPx(app, 10f));
        // 0.3 dp is 0.6 px, which comes out as 1, so small sizes are not truncated to 0.
        assertEquals(1, DisplayUtils.dpToPx(app, 0.3f));
        assertEquals(720, DisplayUtils.getScreenWidth(app));
        // 640 dp at two pixels per dp gives 1280 px, as 360 dp gives 720.
        assertEquals(1280, DisplayUtils.getScreenHeight(app));

        RuntimeEnvironment.setFontScale(1.5f);
        // At font scale 1.5 and density 2, 14 sp is 14 x 2 x 1.5 = 42 px.
        assertEquals(42, DisplayUtils.spToPx(app, 14f));
    }
}
