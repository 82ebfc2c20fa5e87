/*
 * Posts a local chat room notification that is ongoing, so the user cannot swipe it away. It
 * always posts under one fixed id, which means each new post replaces the last. The static
 * cancelNotification removes it through the app context, without needing an instance.
 */
package chat.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.brivotec.push.domain.PushItem;

import app.core.ui.context.AppContextHolder;
import push.notification.NotificationPusher;

public class LocalChatRoomNotification extends NotificationPusher {

    public LocalChatRoomNotification(Class<?> clazz) {
        super(clazz, "chat_room_local");
    }

    public static void cancelNotification() {
        Context context = AppContextHolder.getContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, in which case nothing is cancelled.
        if (null != notificationManager) {
            notificationManager.cancel(34913);
        }
    }

    @Override
    public NotificationCompat.Builder buildNotificationBuilder() {
        NotificationCompat.Builder builder = super.buildNotificationBuilder();
        builder.setOngoing(true);
        return builder;
    }

    // Always posts under the fixed id that cancelNotification() removes.
    @Override
    public void postNotification(PushItem pushItem, int notifyId, Notification notification) {
        super.postNotification(pushItem, 34913, notification);
    }

}
