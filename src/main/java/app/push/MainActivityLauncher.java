/*
 * Opens MainActivity for a push intent, first checking for a floating chat room. With no room it
 * starts at once, with overlay permission it minimizes the room first, and otherwise it waits for
 * the user to confirm in a dialog.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.chatroom.main.presenter.FloatWindowManager;
import com.share.max.mvp.main.MainActivity;

import push.notify.IntentLauncher;

public class MainActivityLauncher implements IntentLauncher {

    public static void launchSafely(Context context, Intent intent) {
        startMainActivity(context, intent);
    }

    public static void startMainActivity(Context context, Intent intent) {
        if (intent == null || context == null) {
            return;
        }
        // Retargets the caller's own intent object to MainActivity, keeping its extras.
        intent.setClass(context, MainActivity.class);
        // Starting an activity from a context that is not an Activity requires a new task, and the
        // context here may be any kind.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void launch(final Context context, final Intent intent) {
        boolean noFloatRoom = !FloatWindowManager.getInstance().hasRoom();
        if (noFloatRoom) {
            startMainActivity(context, intent);
            return;
        }
        boolean hasOverlayPermission = FloatWindowManager.getInstance().hasOverlayPermission();
        if (hasOverlayPermission) {
            FloatWindowManager.getInstance().minimizeRoomView();
            startMainActivity(context, intent);
        } else {
            // Nothing starts until the dialog's click handler runs launchSafely with the same
            // context and intent.
            FloatWindowManager.getInstance().showOpenPushDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivityLauncher.launchSafely(context, intent);
                }
            });
        }
    }
}
