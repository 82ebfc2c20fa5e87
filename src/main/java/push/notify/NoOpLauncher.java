/*
 * Implements IntentLauncher by ignoring both arguments, so launch has no effect.
 */
package push.notify;

import android.content.Context;
import android.content.Intent;

public class NoOpLauncher implements IntentLauncher {
    @Override
    public void launch(Context context, Intent intent){}
}
