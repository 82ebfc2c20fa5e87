/*
 * Puts the gift count pop list into a panel container and checks its placement and dismissal.
 * Counts adapts integers to text rows. newInstance takes the adapter, a width and a left margin,
 * and the fragment places its list with them. Tapping the fragment's content view removes it from
 * the container. dismissGiftPopList returns false when no pop list is present, and true when it
 * removes one.
 */
package com.brivotec.gift.sdk.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.gift.sdk.R;

import app.ui.adapter.holder.BaseViewHolder;
import app.ui.adapter2.ItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GiftPopListDialogFragmentTest {

    /** Rows of gift counts, as the panel's number picker gives them. */
    public static class Counts extends ItemAdapter<Integer, BaseViewHolder<Integer>> {
        /**
         * Builds a plain TextView per row; the anonymous holder fills it in attachItem.
         */
        @NonNull
        @Override
        public BaseViewHolder<Integer> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BaseViewHolder<Integer>(new TextView(parent.getContext())) {
                @Override
                public void attachItem(Integer item, int position) {
                    // The base holder is called first, then the row shows the count.
                    super.attachItem(item, position);
                    ((TextView) itemView).setText(String.valueOf(item));
                }
            };
        }
    }

    @Test
    public void popListSitsInThePanelAtTheAnchorAndGoesOnATap() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout panel = new FrameLayout(activity);
        // The panel uses the pop list's own container id, which replace targets.
        panel.setId(R.id.gift_pop_list);
        activity.setContentView(panel);
        FragmentManager fm = activity.getSupportFragmentManager();
        Counts counts = new Counts();
        // Three counts; the third row should read "99".
        counts.addAll2(Arrays.asList(1, 10, 99));

        // 200 becomes the list's width and 40 its left margin.
        GiftPopListDialogFragment popup = GiftPopListDialogFragment.newInstance(counts, 200, 40);
        fm.beginTransaction().replace(R.id.gift_pop_list, popup).commitAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = popup.findViewById(R.id.popup_list);
        // The fragment uses the adapter instance it was given.
        assertSame(counts, list.getAdapter());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) list.getLayoutParams();
        assertEquals(200, params.width);
        assertEquals(40, params.leftMargin);
        assertEquals("99", ((TextView) list.getChildAt(2)).getText().toString());

        // A tap on the surrounding content closes the list.
        popup.contentView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentById(R.id.gift_pop_list));
        // With nothing in the container, there is nothing to dismiss and it reports false.
        assertFalse(GiftPopListDialogFragment.dismissGiftPopList(fm));

        // A fresh instance so dismissGiftPopList has something to remove.
        fm.beginTransaction().replace(R.id.gift_pop_list, GiftPopListDialogFragment.newInstance(counts, 200, 40))
                .commitAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        // True means a pop list was found and removal queued; the idle after it applies the
        // removal.
        assertTrue(GiftPopListDialogFragment.dismissGiftPopList(fm));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentById(R.id.gift_pop_list));
    }
}
