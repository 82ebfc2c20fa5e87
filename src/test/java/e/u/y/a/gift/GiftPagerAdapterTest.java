/*
 * Tests GiftPagerAdapter, which splits a gift list into pages of eight. Each page is a
 * RecyclerView grid of four columns, and the adapter keeps a row of indicator dots in step with
 * the pager. The adapter is also registered as the pager's page-change listener, so selecting a
 * page swaps the dot images. Clicking an item reports the gift and its position to the listener.
 */
package e.u.y.a.gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.share.max.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.gift.model.GiftInfo;

@RunWith(RobolectricTestRunner.class)
public class GiftPagerAdapterTest {

    @Test
    public void giftsArePagedEightToAGridAndTheDotFollowsThePage() {
        Context context = RuntimeEnvironment.getApplication();
        List<GiftInfo> gifts = new ArrayList<>();
        // Nineteen gifts at eight per page give ceil(19 / 8) = 3 pages holding 8, 8 and 3 gifts.
        // Gift i is priced 10 * i.
        for (int i = 0; i < 19; i++) {
            GiftInfo gift = new GiftInfo(i).withIconRes(android.R.drawable.ic_menu_gallery);
            gift.price = 10 * i;
            gifts.add(gift);
        }
        LinearLayout dots = new LinearLayout(context);
        // The indicator fills this layout with one dot per page, drawn from the selected and
        // unselected resource ids set below.
        IndicatorConfig indicator = new IndicatorConfig(dots);
        indicator.selectedResId = android.R.drawable.presence_online;
        indicator.unselectedResId = android.R.drawable.presence_offline;
        GiftPagerAdapter adapter = new GiftPagerAdapter(gifts, indicator);
        List<String> clicks = new ArrayList<>();
        adapter.setOnItemClickListener((parent, item, position) -> clicks.add(item.price + " at " + position));
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(adapter);
        // Measuring and laying out the pager at 400 by 300 px creates the page views and lays out
        // the first grid, so its items get real positions.
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 300);

        assertEquals(3, adapter.getCount());
        assertEquals(3, dots.getChildCount());
        RecyclerView first = adapter.getRecyclerView(0);
        assertEquals(8, first.getChildCount());
        // Four columns of 100 px: the sixth gift opens the second row in its second column.
        View sixth = first.findViewHolderForAdapterPosition(5).itemView;
        // Index 5 sits in row 5 / 4 = 1 and column 5 % 4 = 1, so its left edge is 1 * 100 px and
        // its top meets the bottom of the first row.
        assertEquals(100, sixth.getLeft());
        assertEquals(first.findViewHolderForAdapterPosition(0).itemView.getBottom(), sixth.getTop());
        // Gift 5 is priced 10 * 5 = 50, and its click reports that price with position 5.
        assertEquals("50", ((TextView) sixth.findViewById(R.id.gift_price_tv)).getText().toString());
        sixth.performClick();
        assertEquals(1, clicks.size());
        assertEquals("50 at 5", clicks.get(0));

        pager.setCurrentItem(2);
        // The last page holds 19 - 16 = 3 gifts. Selecting it gives the third dot the selected
        // image and the first dot the unselected one.
        assertEquals(3, adapter.getRecyclerView(2).getChildCount());
        assertEquals(android.R.drawable.presence_offline, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(android.R.drawable.presence_online, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
    }
}
