/*
 * Shared holder that passes combo gift display requests on to a replaceable ComboShower. Callers
 * register an activity with setActivity and may set a view factory. show then hands the activity,
 * the factory, the sender, the gift and the count to the shower. It does nothing when no activity
 * has been set or the activity has been garbage-collected. release drops the activity and has the
 * shower dismiss everything it has shown.
 */
package app.gift.combo;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.gift.model.GiftInfo;
import com.brivotec.user.domain.User;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class ComboFlyManager {

    public static ComboFlyManager instance;

    /**
     * Held weakly so that the manager does not keep a finished activity in memory; show checks it
     * each time it is called.
     */
    public WeakReference<Activity> activityRef;

    public ComboViewFactory viewFactory;

    public List<ComboFlyListener> listeners = new LinkedList<>();

    /**
     * Starts as DefaultComboShower. setShower swaps it without dismissing views the old shower
     * already added.
     */
    public ComboShower shower = new DefaultComboShower();

    /**
     * Created on the first call and reused after that.
     */
    public static ComboFlyManager getInstance() {
        if (instance == null) {
            instance = new ComboFlyManager();
        }
        return instance;
    }

    public void setDuration(int duration) {

    }

    public void clear() {
        shower.dismiss();
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void addListener(ComboFlyListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setViewFactory(ComboViewFactory factory) {
        this.viewFactory = factory;
    }

    public void setShower(@NonNull ComboShower shower) {
        this.shower = shower;
    }

    public void show(User sender, GiftInfo giftInfo, int count, long showDelay) {
        // A missing or collected activity quietly skips the display, so the caller gets no error.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        Activity activity = activityRef.get();
        shower.show(activity, viewFactory, sender, giftInfo, count, showDelay);
    }

    public void release() {
        if (activityRef != null) {
            activityRef.clear();
        }
        // Runs after the reference is cleared so the shower also removes any overlay it attached
        // to that activity.
        clear();
    }

    public void removeListener(ComboFlyListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
