/*
 * Checks under Robolectric that NotificationHelper creates a channel whose id and name are the
 * given string resource's text, with high importance, no sound and no vibration. It also checks
 * that the notifications-enabled check follows the system's setting and answers true for a null
 * context.
 */
package e.u.q0.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void aSilentChannelIsNamedByItsStringAndTheSwitchIsReadFromTheSystem() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);

        // The channel is created from android.R.string.ok, so it is looked up below by that
        // string's text.
        NotificationHelper.createChannel(context, android.R.string.ok, false, true);
        String name = context.getString(android.R.string.ok);
        NotificationChannel channel = manager.getNotificationChannel(name);
        assertEquals(name, channel.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertNull(channel.getSound());
        // No sound and no vibration are set on a channel that still has IMPORTANCE_HIGH.
        assertFalse(channel.shouldVibrate());

        assertTrue(NotificationHelper.areNotificationsEnabled2(context));
        // Turns notifications off in the shadow manager, which the check must now report as false.
        Shadows.shadowOf(manager).setNotificationsEnabled(false);
        assertFalse(NotificationHelper.areNotificationsEnabled2(context));
        // With a null context the check answers true even though notifications are off.
        assertTrue(NotificationHelper.areNotificationsEnabled2(null));
    }
}
