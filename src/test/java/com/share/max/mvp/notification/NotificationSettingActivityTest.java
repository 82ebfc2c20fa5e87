/*
 * Drives the notification settings activity under Robolectric against the Backend's shell
 * settings. It starts from an empty settings object, where the like switch shows checked. One
 * click turns the app's like setting off. Tearing the activity down through pause, stop and
 * destroy then leaves a settings object in the Backend with like false and share and comment true.
 */
package com.share.max.mvp.notification;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core.ui.context.AppContextHolder;
import app.notification.NotificationSettings;
import backend.Backend;

/** The notification settings: a switch applies at once, and leaving the screen sends the whole set. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingActivityTest {
    @Test
    public void aToggledSwitchIsKeptAndTheWholeSetIsSentOnLeaving() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // An empty JSON object holds no keys, so the later wait on has("like") can only pass once
        // leaving the screen has written the set.
        Backend.get().shell.notificationSettings = new org.json.JSONObject();
        ActivityController<NotificationSettingActivity> controller = Robolectric.buildActivity(NotificationSettingActivity.class).setup();
        NotificationSettingActivity activity = controller.get();
        // With no stored choice, the like switch starts checked.
        assertTrue(activity.likeSwitch.isChecked());

        activity.likeSwitch.performClick();
        assertFalse(NotificationSettings.getInstance().isLikeNotify());
        // The lifecycle runs in its normal order of pause, stop, destroy. The send is checked
        // afterwards by polling, because it lands asynchronously.
        controller.pause().stop().destroy();

        SmsLoginFlowTest.waitFor(() -> Backend.get().shell.notificationSettings.has("like"));
        assertFalse(Backend.get().shell.notificationSettings.optBoolean("like"));
        // Share and comment were never clicked, so their true values show that the whole set is
        // written, not only the changed key.
        assertTrue(Backend.get().shell.notificationSettings.optBoolean("share"));
        assertTrue(Backend.get().shell.notificationSettings.optBoolean("comment"));
    }
}
