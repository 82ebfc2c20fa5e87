package app.ui.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts one screen with the extras it is given; from a context that is not an activity the
 * screen starts in a new task.
 */
public class BaseLauncher {
    public final Class<? extends Activity> target;

    public BaseLauncher(Class<? extends Activity> target) {
        this.target = target;
    }

    public void launch(Context context, Bundle extras) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
