// Stand-in for Google Play services' availability check. This machine has no Play services, so
// it answers SERVICE_MISSING.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    public static final GoogleApiAvailability instance = new GoogleApiAvailability();

    /** getInstance */
    public static GoogleApiAvailability r() {
        return instance;
    }

    /** isGooglePlayServicesAvailable */
    public int i(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
