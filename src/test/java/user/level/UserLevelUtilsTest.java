/*
 * Checks UserLevelUtils. bindLevelBadge writes "LV." plus the level, sets a background and accepts
 * a null view without throwing. getLevelIconRes picks one of ten icons by tens: 10 gives level1
 * and 11 gives level2, so icon k covers levels 10(k-1)+1 to 10k and 100 gives level10. Levels 0
 * and 105, outside 1 to 100, fall back to level1.
 */
package user.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.brivotec.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserLevelUtilsTest {

    @Test
    public void bindsTheBadgeOfTheLevelsTen() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        UserLevelUtils.bindLevelBadge(view, 37);
        assertEquals("LV.37", view.getText().toString());
        assertNotNull(view.getBackground());
        UserLevelUtils.bindLevelBadge(null, 37);

        assertEquals(R.drawable.level_user_level1, UserLevelUtils.getLevelIconRes(10));
        assertEquals(R.drawable.level_user_level2, UserLevelUtils.getLevelIconRes(11));
        assertEquals(R.drawable.level_user_level10, UserLevelUtils.getLevelIconRes(100));
        assertEquals(R.drawable.level_user_level1, UserLevelUtils.getLevelIconRes(0));
        assertEquals(R.drawable.level_user_level1, UserLevelUtils.getLevelIconRes(105));
    }
}
