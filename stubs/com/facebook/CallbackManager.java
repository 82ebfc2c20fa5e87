// Stand-in for the Facebook SDK's callback manager. No Facebook login screen reports here, so no
// activity result is one of its own.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** The factory. */
    public static class a_2 {
        /** create */
        public static CallbackManager a() {
            return new CallbackManager();
        }
    }
}
