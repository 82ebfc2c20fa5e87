/*
 * Passes the text of each SMS broadcast it receives to the listener given at construction. Intents
 * without a message are skipped, and so are all intents when that listener is null.
 */
package com.brivotec.user.ui.login.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Hands the text of an SMS that the SMS Retriever broadcasts on to its listener.
 */
public class SmsReceiver extends BroadcastReceiver {
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    public final OnSmsReceivedListener listener;

    public SmsReceiver(OnSmsReceivedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(EXTRA_SMS_MESSAGE);
        // Both checks keep the listener from ever being called with null or empty text.
        if (listener != null && !TextUtils.isEmpty(message)) {
            listener.onSmsReceived(message);
        }
    }

    public interface OnSmsReceivedListener {
        void onSmsReceived(String message);
    }
}
