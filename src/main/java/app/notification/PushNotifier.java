package app.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.brivotec.push.domain.PushItem;

import app.core.ui.context.AppContextHolder;

/**
 * A screen opened by a push item takes the item's own notification off the status bar, when the
 * item knows it (horn items get its id when they are queued in the app as well).
 */
public class PushNotifier {

    public static void handlePushItem(PushItem item) {
        if (item == null || TextUtils.isEmpty(item.notificationId)) {
            return;
        }
        try {
            NotificationManager manager = (NotificationManager) AppContextHolder.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(Integer.parseInt(item.notificationId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
