/*
 * Handles a tap on a push notification. It reads the PushItem from the broadcast intent and
 * records the click. It then passes the intent to the PushManager handler registered for the
 * item's type.
 */
package com.brivotec.push.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivotec.push.domain.PushItem;

import push.PushManager;
import push.notification.PushNotifier;
import push.stats.PushStats;

public class PushClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        PushItem item = intent.getParcelableExtra("key_push_item");
        if (item == null) {
            return;
        }

        // The click is tracked before the handler lookup, so it is counted even when no handler
        // exists for the type.
        PushStats.trackClick(item);
        PushNotifier notifier = PushManager.getInstance().getDispatcher().findHandler(item.type);
        if (notifier == null) {
            return;
        }

        PushManager.getInstance().handleIntent(notifier, intent);
    }
}
