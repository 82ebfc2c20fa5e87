/*
 * Seeds user 300131 with two system notices and an empty settings object, then opens the home
 * through AppStart. It taps the messages tab and opens the system row. It then drives the
 * notification list and its settings screen, each built from the intent that was started. Each
 * step is checked both on screen and in the backend's stored state. AppStart.idleUntil waits
 * wherever a request must reach the backend first.
 */
package com.share.max.mvp.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.main.nav.MainTabController;
import app.notification.NotificationSettings;
import app.userconfig.UserSession;

import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.share.max.R;
import com.share.max.app.AppStart;
import com.share.max.mvp.browser.TGBrowserActivity;
import com.share.max.mvp.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import backend.Backend;

/** The messages tab's system row opens the notification list, whose rows open and mark read, and whose settings save. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /** The screens close; the settings kept on the device go with this test's app, so the next test reads its own. */
    @After
    public void closeScreens() {
        AppStart.closeScreens();
        NotificationSettings.instance = null;
    }

    @Test
    public void theSystemRowListsTheNotificationsAndTheirSettingsSave() throws Exception {
        Backend.start();
        JSONObject user = new JSONObject().put("id", "300131").put("name", "Notified user");
        Backend.get().user.users.put("300131", user);
        Backend.get().user.userByToken.put("token-300131", "300131");
        // A parsed copy gets the token, so the backend's own record stays without it.
        UserSession.getInstance().saveUser(new JSONObject(user.toString()).put("token", "token-300131"));
        // n1 has time 1000 and n2 time 2000; the list is expected to show n2 first, so row 1 is
        // n1, the older notice.
        Backend.get().im.notices.put("300131", new ArrayList<>(Arrays.asList(
                new JSONObject().put("type", "system").put("name", "System").put("time", 1000).put("id", "n1")
                        .put("title", "Welcome to the party").put("event_type", "sys_inform").put("url", "https://example.org/welcome"),
                new JSONObject().put("type", "system").put("name", "System").put("time", 2000).put("id", "n2")
                        .put("title", "The weekly ranking is out").put("event_type", "sys_inform").put("url", "https://example.org/rank"))));
        // An empty settings object means "like" is absent until the app saves it.
        Backend.get().shell.notificationSettings = new JSONObject();

        MainActivity home = AppStart.open(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        MainTabController tabs = home.feedController;
        ((ViewGroup) home.findViewById(R.id.bottom_navigation_bar)).getChildAt(3).performClick();
        // Both system notices are expected to appear as a single system row on the messages tab.
        AppStart.idleUntil(() -> tabs.messageFragment.adapter.getItemCount() == 1);
        tabs.messageFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent opened = SmsLoginFlowTest.started(home, NotificationActivity.class);
        NotificationActivity list = AppStart.open(NotificationActivity.class, opened);
        NotificationFragment fragment = list.fragment;
        // The notices load after the screen opens, so the test waits for both rows.
        AppStart.idleUntil(() -> fragment.adapter3.getItemCount() == 2);
        assertEquals("n2", fragment.adapter3.getItem(0).id);
        assertEquals(View.GONE, fragment.loadingBar.getVisibility());

        // The older notice opens its page and is marked read, here and on the server.
        RecyclerView.ViewHolder row = fragment.recyclerView.findViewHolderForAdapterPosition(1);
        // Row 1 is n1, so its page and its read mark are the ones checked.
        row.itemView.performClick();
        assertEquals("https://example.org/welcome", SmsLoginFlowTest.started(list, TGBrowserActivity.class).getStringExtra("url"));
        // Index 0 of the stored list is n1 in seeding order; read_status becomes 1 only once the
        // mark reaches the backend.
        AppStart.idleUntil(() -> Backend.get().im.notices.get("300131").get(0).optInt("read_status") == 1);
        // The unread dot is expected to become invisible (not gone), so the row keeps its layout.
        assertEquals(View.INVISIBLE, fragment.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.unread_dot).getVisibility());

        // The list's settings: a switched-off kind is saved on the server when the settings close.
        list.findViewById(R.id.btn_setting).performClick();
        ActivityController<NotificationSettingActivity> settings = Robolectric.buildActivity(NotificationSettingActivity.class,
                SmsLoginFlowTest.started(list, NotificationSettingActivity.class)).setup();
        // The switch is expected to start on, so one click turns "like" off.
        settings.get().likeSwitch.performClick();
        // The settings are saved when the screen closes, so the controller runs it through
        // destroy.
        settings.pause().stop().destroy();
        // optBoolean returns false for a missing key as well, so waiting for has("like") is what
        // proves the save happened.
        AppStart.idleUntil(() -> Backend.get().shell.notificationSettings.has("like"));
        assertFalse(Backend.get().shell.notificationSettings.optBoolean("like"));
    }
}
