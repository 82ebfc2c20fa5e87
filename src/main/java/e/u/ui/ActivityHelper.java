package e.u.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * What the base screens let go of when they close: an activity leaves the stack of open screens,
 * a fragment's views drop their image loads, and every host (screen, dialog, presenter) leaves
 * the event buses that the app's subscribers use.
 */
public class ActivityHelper {

    /**
     * Called from the base activities' onDestroy.
     */
    public static void unregister(Activity activity) {
        ActivityUtils.onActivityFinished(activity);
        release(activity);
    }

    /**
     * Called from the base fragments' onDestroyView, while the views still stand: their pending
     * image loads are cancelled before the host leaves the buses.
     */
    public static void onViewDestroyed(Fragment fragment) {
        if (fragment.getView() != null && Glide.isInitialized()) {
            clearImages(fragment.getView());
        }
        release(fragment);
    }

    /**
     * Takes the host off both event buses when it is still registered, so that no event reaches
     * a closed screen or a detached presenter.
     */
    public static void release(Object host) {
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(host)) {
            de.greenrobot.event.EventBus.getDefault().unregister(host);
        }
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(host)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(host);
        }
    }

    private static void clearImages(View view) {
        if (view instanceof ImageView) {
            Glide.with(view).clear(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearImages(group.getChildAt(i));
            }
        }
    }
}
