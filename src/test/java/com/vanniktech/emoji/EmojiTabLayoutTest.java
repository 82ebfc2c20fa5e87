/*
 * Checks the emoji tab layout under Robolectric: one child button per category, a click reports
 * the tab's index and its category to the listener, and selecting a tab leaves only that tab's
 * button selected.
 */
package com.vanniktech.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.vanniktech.emoji.emoji.EmojiCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The tabs of the gif and emoji panels: one button a category, a click names its category, one tab selected. */
@RunWith(RobolectricTestRunner.class)
public class EmojiTabLayoutTest {

    @Test
    public void showsATabPerCategoryAndSelectsOne() {
        List<EmojiCategory> categories = new ArrayList<>();
        // Two categories built from platform drawables, so two tab buttons are expected.
        categories.add(new EmojiView.c_2(android.R.drawable.ic_menu_recent_history));
        categories.add(new EmojiView.c_2(android.R.drawable.star_on));
        List<Object> clicked = new ArrayList<>();
        EmojiTabLayout tabs = new EmojiTabLayout(RuntimeEnvironment.getApplication())
                .setIconColor(Color.GRAY).setSelectedColor(Color.BLUE);
        tabs.setCategories(categories).setListener((index, category) -> {
            clicked.add(index);
            clicked.add(category);
        });
        assertEquals(2, tabs.getChildCount());

        // Clicking the second child must report index 1 and the very category object at that
        // position.
        tabs.getChildAt(1).performClick();
        assertEquals(1, clicked.get(0));
        assertEquals(categories.get(1), clicked.get(1));

        // Selecting 1 and then 0 checks that selecting a tab clears the tab selected before it.
        tabs.selectTab(1);
        tabs.selectTab(0);
        assertTrue(tabs.tabButtons[0].isSelected());
        assertFalse(tabs.tabButtons[1].isSelected());
    }
}
