// Stand-in for the Facebook SDK's callback manager: hands an activity result to the handler that
// the login manager registered for its request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    public final Map<Integer, Callback> callbacks = new HashMap<>();

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }

    /** A registered handler of one request code's results. */
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    /** The factory. */
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
