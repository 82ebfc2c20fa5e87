package push.notify;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.chat.analytics.ChatEventTracker;
import app.chat.repo.ChatContactManager;
import com.brivotec.chat.push.ChatNotificationClickReceiver;
import com.brivotec.p2p.message.R;

import e.u.session.DefaultSession;
import push.PushInterceptor;

import java.util.HashMap;
import java.util.Map;

/**
 * Intercepts "im" pushes. Returning true means the push is consumed here; false leaves it to other
 * handlers.
 */
public class PushNotifier implements PushInterceptor {

    public NotificationManager notificationManager;
    /**
     * Unread counts per contact key. The map is static, so all instances share it.
     */
    public static Map<String, Integer> unreadCounts = new HashMap<>();
    public IntentLauncher intentLauncher;
    public ChatContactManager messageStore = new ChatContactManager();

    public PushNotifier() {
    }

    public static class InstanceHolder {
        public static final PushNotifier INSTANCE = new PushNotifier();

        public static PushNotifier getInstance() {
            return INSTANCE;
        }
    }

    public static PushNotifier getInstance() {
        return InstanceHolder.getInstance();
    }

    public static int getStatusBarIconRes() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.push_statusbar_icon_21 : R.drawable.push_statusbar_icon;
    }

    @Override
    public boolean intercept(Context context, Map<String, String> data) {
        if ("im".equalsIgnoreCase(data.get("type"))) {
            // Non-text IM messages and those without msg_flag are consumed silently, with no
            // notification.
            if (!"text".equals(data.get("msg_type"))) {
                return true;
            }

            String title = data.get("title");
            String fromUid = data.get("sender_id");
            String toUid = data.get("receiver_id");
            String message = data.get("msg");
            String msgFlag = data.get("msg_flag");

            if (TextUtils.isEmpty(msgFlag)) {
                return true;
            }

            ChatEventTracker.sendPushArrive(context);

            // Pushes without a sender are not consumed. Ones for other users are consumed without
            // showing anything.
            if (!TextUtils.isEmpty(fromUid)) {
                if (this.isMessageForMe(fromUid, toUid)) {
                    this.showNotification(title, context, fromUid, toUid, message);
                    ChatEventTracker.sendPushShow(context);
                    // msg_flag "-1" is stored as an empty flag.
                    this.messageStore.addContactByUser(fromUid, message, "-1".equals(msgFlag) ? "" : msgFlag);
                }

                return true;
            }
        }
        return false;
    }

    public void cancelNotification(String uid) {
        if (unreadCounts.containsKey(uid)) {
            unreadCounts.remove(uid);
        }

        if (this.notificationManager != null) {
            this.notificationManager.cancel(uid.hashCode());
        }

    }

    public void cancelAll() {
        unreadCounts.clear();
        if (this.notificationManager != null) {
            this.notificationManager.cancelAll();
        }

    }

    /**
     * Never returns null. Without a set launcher, a no-op one is created once and kept.
     */
    public IntentLauncher getLauncher() {
        if (this.intentLauncher == null) {
            this.intentLauncher = new NoOpLauncher();
        }

        return this.intentLauncher;
    }

    // Increments the contact's unread count and formats it, capped at "99+"
    public final String nextContentText(Context context, String contactId) {
        Integer count = unreadCounts.get(contactId);
        if (count == null) {
            count = 0;
        }

        // The stored count keeps growing. Only the text is capped: 99 shows "99", and 100 shows
        // "99+".
        count = count + 1;
        String nextCount = String.valueOf(count);
        if (count > 99) {
            nextCount = "99+";
        }

        unreadCounts.put(contactId, count);
        return String.format(context.getString(R.string.notification_content), nextCount);
    }

    public final boolean isMessageForMe(String fromUid, String toUid) {
        String currentUid = DefaultSession.getInstance().getCurrentUser().id;
        // Requires a logged-in user. Also drops the user's own echoes and messages addressed to
        // someone else.
        return !TextUtils.isEmpty(currentUid) && !currentUid.equals(fromUid) && currentUid.equals(toUid);
    }

    public void setLauncher(IntentLauncher intentLauncher) {
        this.intentLauncher = intentLauncher;
    }

    public void showNotification(String title, Context context, String fromUid, String toUid, String message) {
        if (context != null) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
            // A new group name per call keeps each notification out of any shared group.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notificationBuilder.setGroup(String.valueOf(System.currentTimeMillis()));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder.setChannelId(context.getString(R.string.mrcd_im_notification_channel));
            }

            // The same sender and receiver give the same id. A new message therefore replaces that
            // conversation's notification and increments its shared counter.
            String contactId = fromUid + toUid;
            int requestCode = contactId.hashCode();
            notificationBuilder.setSmallIcon(getStatusBarIconRes());
            notificationBuilder.setContentTitle(title + this.nextContentText(context, contactId));
            notificationBuilder.setContentText(message);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            Intent intent = new Intent(context, ChatNotificationClickReceiver.class);
            intent.putExtra("FRIEND_ID", fromUid);
            intent.putExtra("ME_ID", toUid);
            intent.putExtra("NOTIFY_ID", requestCode);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pendingIntent);

            // The manager is fetched lazily here. Until then, the cancel methods skip the system
            // call.
            if (this.notificationManager == null) {
                this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }

            this.notificationManager.notify(requestCode, notificationBuilder.build());
        }
    }
}
