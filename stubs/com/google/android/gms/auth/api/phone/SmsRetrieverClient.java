// Stand-in for Google Play services' SMS Retriever client. Starting it only means that an
// SMS_RETRIEVED broadcast may come; nothing remote is asked, so the start succeeds.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.tasks.Task;

public class SmsRetrieverClient {
    public final Context context;

    public SmsRetrieverClient(Context context) {
        this.context = context;
    }

    public Task<Void> startSmsRetriever() {
        return Task.forResult(null);
    }
}
