/*
 * Posts and cancels one status-bar notification that reopens a chat room. Both use the fixed id
 * 199123, so a new notification replaces the previous one and cancelNotification removes whichever
 * is showing.
 */
package app.chat.room.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.domain.ChatRoom;

public class RoomNotificationHelper {

    public static void cancelNotification(Context context) {
        if (context == null) {
            return;
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(199123);
    }


    public static int getStatusBarIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.push_statusbar_icon_21;
        } else {
            return R.drawable.push_statusbar_icon;
        }
    }

    public static void showRoomNotification(Context context, ChatRoom chatRoom, String desString) {
        // A null description skips the notification; context is used without a null check.
        if (desString == null) {
            return;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The group key is taken from the current time, which puts each notification in its
            // own group so they are not bundled together.
            builder.setGroup(String.valueOf(System.currentTimeMillis()));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Oreo on, a notification needs a channel, and its id here comes from a string
            // resource. A notification on a channel that has not been created is not shown.
            builder.setChannelId(context.getString(R.string.mrcd_im_notification_channel));
        }

        builder.setSmallIcon(getStatusBarIcon());
        builder.setContentTitle(context.getString(R.string.party));
        builder.setContentText(desString);
        builder.setAutoCancel(true);
        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        Intent resultIntent = new Intent(context, ChatRoomActivity.class);
        // The room travels as an extra under chat_item, so ChatRoom has to be a Serializable or
        // Parcelable type for this putExtra call to compile.
        resultIntent.putExtra("chat_item", chatRoom);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the current time cast to int, so each PendingIntent is distinct.
        // FLAG_UPDATE_CURRENT would refresh the extras of a matching one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                (int) System.currentTimeMillis(),
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(199123, builder.build());
    }
}
