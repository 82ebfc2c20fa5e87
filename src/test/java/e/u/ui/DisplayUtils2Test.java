package e.u.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DisplayUtils2Test {

    @Test
    public void sizesFollowTheScreenDensityAndFontScale() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(20, DisplayUtils2.dpToPx(app, 10f));
        assertEquals(1, DisplayUtils2.dpToPx(app, 0.3f));
        assertEquals(720, DisplayUtils2.getScreenWidth(app));
        assertEquals(1280, DisplayUtils2.getScreenHeight(app));

        RuntimeEnvironment.setFontScale(1.5f);
        assertEquals(42, DisplayUtils2.spToPx(app, 14f));
    }
}
