/*
 * clearInAppMessages first unregisters the activity from the default EventBus when it is
 * registered, then runs the reflective field reset on the Firebase in-app messaging singleton.
 */
package app.bootstrap;

import android.app.Activity;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

public final class InAppMessagingSuppressor {

    public static void clearInAppMessages(Activity activity) {
        if (activity != null && EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().unregister(activity);
        }
        nullInAppMessagingDisplay();
    }

    // Clears the display reference held by the in-app messaging singleton.
    public static void nullInAppMessagingDisplay() {
        FirebaseInAppMessaging instance = FirebaseInAppMessaging.getInstance();
        if (instance != null) {
            try {
                Field declaredField = instance.getClass().getDeclaredField("firebaseInAppMessagingDisplay");
                // setAccessible lets the private field be written. Any reflection failure, such as
                // no field of that name existing, lands in the empty catch and leaves the instance
                // unchanged.
                declaredField.setAccessible(true);
                declaredField.set(instance, null);
            } catch (Exception e) {
            }
        }
    }
}
