/*
 * Checks with Robolectric that a tag search replaces the hot-tag list with its results. Once one
 * found tag arrives for the keyword "pet", the hot-tag title is hidden and the adapter holds that
 * tag followed by one more entry.
 */
package com.syvano.search;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.syvano.FeedCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.core.ui.context.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class SearchTagActivityTest {

    @Test
    public void searchResultsReplaceTheHotTagsWithACreateEntryLast() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        SearchTagActivity activity = Robolectric.buildActivity(SearchTagActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.hotTagTitle.getVisibility());

        activity.keyword = "pet";
        List<FeedCategory> found = new ArrayList<>();
        found.add(new FeedCategory("11", "pets"));
        activity.onSearchTags(found);

        assertEquals(View.GONE, activity.hotTagTitle.getVisibility());
        // One found tag yields two items: the result at position 0 and the entry appended after
        // it, whose type code must be 801.
        assertEquals(2, activity.tagAdapter.getItemCount());
        assertEquals(801, activity.tagAdapter.getItem(1).typeCode);
    }
}
