/*
 * Hosts StoreCategoryPageFragment in a bare FragmentActivity and checks that its four entries list
 * "Bubbles" third, and that clicking that entry starts an activity with tab "chat_bubble" and
 * where "gift_dialog_bubble".
 */
package com.brivotec.chat.chatroom.gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ui.context.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gift panel's store page: four entries, each opening the store on its own tab. */
@RunWith(RobolectricTestRunner.class)
public class StoreCategoryPageFragmentTest {
    @Test
    public void theBubblesEntryOpensTheStoreOnItsTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppContextHolder.init(activity.getApplication());
        FrameLayout container = new FrameLayout(activity);
        // Id 1 is the container that add(1, page) puts the page into.
        container.setId(1);
        activity.setContentView(container);
        StoreCategoryPageFragment page = StoreCategoryPageFragment.newInstance2("Store", null);
        activity.getSupportFragmentManager().beginTransaction().add(1, page).commit();
        // Idling commits the transaction and builds the page's views and entries.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, page.gifts.size());
        assertEquals("Bubbles", page.gifts.get(2).name);
        RecyclerView entries = page.adapter.getRecyclerView(0);
        // Child 2 of the list is the "Bubbles" entry, matching gifts.get(2).
        entries.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The intent the click started; null here would fail the test on the next line.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("chat_bubble", started.getStringExtra("tab"));
        assertEquals("gift_dialog_bubble", started.getStringExtra("where"));
    }
}
