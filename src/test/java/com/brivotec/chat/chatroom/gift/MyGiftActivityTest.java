/*
 * Opens MyGiftActivity for a User with current_item 1 and checks that the MyGiftTabFragment in
 * R.id.container shows two pages, "Received" then "Sent", with the pager on index 1. Backend.start
 * and AppContextHolder.init come first so that the activity's requests have a backend and an app
 * context.
 */
package com.brivotec.chat.chatroom.gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import backend.Backend;

import com.brivotec.chat.R;
import com.brivotec.user.domain.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My gifts: the received and sent histories of a user, opened on the asked tab. */
@RunWith(RobolectricTestRunner.class)
public class MyGiftActivityTest {
    @Test
    public void opensOnTheSentTab() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // A User with an id and an email, passed as the key_user extra.
        User user = new User("gift-user", "gift@example.com");
        MyGiftActivity activity = Robolectric.buildActivity(MyGiftActivity.class,
                new Intent().putExtra("key_user", user).putExtra("current_item", 1)).setup().get();
        // Idling runs the fragment commit so that the tab fragment can be found below.
        shadowOf(Looper.getMainLooper()).idle();

        MyGiftTabFragment tabs = (MyGiftTabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("My gifts", tabs.titleView.getText().toString());
        assertEquals(2, tabs.viewPager.getAdapter().getCount());
        assertEquals("Received", tabs.viewPager.getAdapter().getPageTitle(0).toString());
        assertEquals("Sent", tabs.viewPager.getAdapter().getPageTitle(1).toString());
        assertEquals(1, tabs.viewPager.getCurrentItem());
        // The histories' requests finish here, not in a later test.
        for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
            // Stops as soon as any toast shows, or after about 3 s.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
