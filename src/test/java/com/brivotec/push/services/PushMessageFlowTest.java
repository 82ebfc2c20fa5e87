/*
 * Drives a push message from receipt to the screen its click opens. A fresh push setup is built,
 * an FCM message is handed to the messaging service, and the main looper is run on so that the
 * notification is posted. The first test reads the posted notification's content intent, passes it
 * to the click receiver, and checks that the home activity starts with the parcelled push item.
 * The second test delivers the same push id twice, each time to a newly built setup, and checks
 * that only one notification results.
 */
package com.brivotec.push.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brivotec.push.domain.PushItem;
import com.brivotec.push.receivers.PushClickReceiver;
import com.google.firebase.messaging.RemoteMessage;
import com.share.max.mvp.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.core.ui.context.AppContextHolder;
import app.push.PushConfig;
import push.PushManager;

@RunWith(RobolectricTestRunner.class)
public class PushMessageFlowTest {

    @Test
    public void aFollowPushIsShownAndItsClickOpensTheHandlersScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The push code reaches the application through this holder, so it is set before any push
        // setup is made.
        AppContextHolder.init(app);
        // The push setup of the app's start, made afresh (the manager is shared by every test of the
        // sandbox): a follow push is the home's.
        PushManager.instance = null;
        new PushConfig().initPush("");

        Map<String, String> data = new HashMap<>();
        data.put("push_id", "p-1");
        data.put("type", "follow");
        data.put("title", "Mia followed you");
        // The message carries only the data map, with no notification part, so what gets posted is
        // built from the data's title and type.
        new FCMessagingService().onMessageReceived(new RemoteMessage(data));
        // Advancing the main looper's clock by 30 seconds lets any delayed work in the display
        // path run before the notification manager is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's content intent is a PendingIntent. Its saved intent is the one the
        // click receiver would be given when the user taps.
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();

        // The receiver is called directly with that intent, standing in for the system's delivery
        // of the tap.
        new PushClickReceiver().onReceive(app, click);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The started home activity carries the push item under the same key as the click intent,
        // and its id still matches the delivered p-1.
        PushItem item = started.getParcelableExtra("key_push_item");
        assertNotNull(item);
        assertEquals("p-1", item.d);
    }

    @Test
    public void aPushDeliveredAgainAfterAFreshInstallIsShownOnce() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        Map<String, String> data = new HashMap<>();
        data.put("push_id", "p-2");
        data.put("type", "follow");
        data.put("title", "Mia followed you");
        // Each delivery comes to a push setup made anew, as after the app's restart.
        for (int i = 0; i < 2; i++) {
            // Clearing the shared manager before each pass makes the second delivery go to a setup
            // that holds nothing from the first.
            PushManager.instance = null;
            new PushConfig().initPush("");
            new FCMessagingService().onMessageReceived(new RemoteMessage(data));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        }

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two deliveries with the same push id leave one notification, so whatever records a shown
        // id must outlive the setup being rebuilt.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
