// Stand-in for androidx.core's NotificationManagerCompat: asks the framework's NotificationManager.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
    private final NotificationManager mManager;

    private NotificationManagerCompat(Context context) {
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    /**
     * Framework call only; the library also answers on older platforms.
     */
    public boolean areNotificationsEnabled() {
        return mManager.areNotificationsEnabled();
    }
}
