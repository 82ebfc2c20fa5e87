// Stand-in for Google Play services' SMS Retriever entry point.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public class SmsRetriever {
    /** getClient */
    public static SmsRetrieverClient a(Context context) {
        return new SmsRetrieverClient(context);
    }
}
