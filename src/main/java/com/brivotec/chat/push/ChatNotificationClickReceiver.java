/*
 * Forwards each notification click broadcast, with its context and intent, to the launcher held by
 * the PushNotifier singleton.
 */
package com.brivotec.chat.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import push.notify.PushNotifier;

public class ChatNotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotifier.getInstance().getLauncher().launch(context, intent);
    }
}
