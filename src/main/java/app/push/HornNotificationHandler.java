/*
 * Extends the library notifier so that, after the normal notification is posted, a push tagged
 * "horn" is also queued as an in-app broadcast while the app is in the foreground. hasHornTag
 * scans the item's JSON tag array for that exact tag.
 */
package app.push;

import android.app.Notification;

import app.chatroom.broadcast.BroadcastManager;
import app.chatroom.model.PushMessage;

import com.brivotec.push.domain.PushItem;
import com.share.max.app.ShareMaxApp;

import org.json.JSONArray;

import push.notification.NotificationPusher;

public class HornNotificationHandler extends NotificationPusher {

    public HornNotificationHandler(Class<?> clazz, String... types) {
        super(clazz, types);
    }

    @Override
    public void postNotification(PushItem item, int id, Notification notification) {
        super.postNotification(item, id, notification);
        // Both conditions must hold, so in the background only the system notification appears.
        if (hasHornTag(item) && ShareMaxApp.getInstance().isForeground()) {
            // Set on the item before the PushMessage is built from it.
            item.notificationId = String.valueOf(id);
            BroadcastManager.getInstance().enqueue(new PushMessage(item));
        }
    }

    public final boolean hasHornTag(PushItem item) {
        // A null item or a missing tag array counts as untagged.
        if (item == null || item.tags == null) {
            return false;
        }
        JSONArray tags = item.tags;
        for (int i = 0; i < tags.length(); i++) {
            // optString turns each entry into text, so the match is exact and case-sensitive.
            String tag = tags.optString(i);
            if ("horn".equals(tag)) {
                return true;
            }
        }

        return false;
    }
}
