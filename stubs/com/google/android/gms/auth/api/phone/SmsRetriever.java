// Stand-in for Google Play services' SMS Retriever entry point.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public class SmsRetriever {
    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient(context);
    }
}
