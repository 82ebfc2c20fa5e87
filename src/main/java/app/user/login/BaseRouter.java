package app.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens one screen with the given extras; from a context that is no activity, in a new task.
 */
public class BaseRouter implements IntentRouter {
    public final Class<? extends Activity> target;

    public BaseRouter(Class<? extends Activity> target) {
        this.target = target;
    }

    @Override
    public void route(Context context, Bundle bundle) {
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
