/*
 * Single-method contract that hands a Context and an Intent to an implementation.
 */
package push.notify;

import android.content.Context;
import android.content.Intent;

public interface IntentLauncher {
    void launch(Context context, Intent intent);
}
