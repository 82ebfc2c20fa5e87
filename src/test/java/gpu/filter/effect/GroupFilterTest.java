package gpu.filter.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.filter.factory.FilterType;
import gpu.filter.BaseFilter;

/** A chosen filter replaces the previous one, while the picture overlay stays on top. */
@RunWith(RobolectricTestRunner.class)
public class GroupFilterTest {

    @Test
    public void aNewFilterReplacesTheOldButNotTheOverlay() {
        BaseFilter.appContext = RuntimeEnvironment.getApplication();
        GroupFilter group = new GroupFilter();
        group.addFilter(new BaseFilter<>());
        group.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        GrayFilter gray = new GrayFilter();
        // the filter reads its shader from the app's raw resources
        assertTrue(gray.fragmentShaderSource.contains("0.299"));

        group.setFilter(gray);
        assertEquals(2, group.filters.size());
        assertEquals(FilterType.GRAY, group.filters.get(0).getType());
        assertEquals(FilterType.SPECIAL, group.filters.get(1).getType());
    }
}
