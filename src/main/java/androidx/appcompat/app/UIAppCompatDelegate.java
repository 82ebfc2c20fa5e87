/*
 * Lets code outside the support library build AppCompatDelegateImpl directly: the public
 * constructor passes straight through, and create builds one for an activity.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * The app's AppCompatDelegate, open to subclasses that swap views during inflation (createView).
 */
public class UIAppCompatDelegate extends AppCompatDelegateImpl {

    public UIAppCompatDelegate(@NonNull Context context, @NonNull Window window, @NonNull AppCompatCallback callback) {
        super(context, window, callback);
    }

    /**
     * The activity is both the context and the source of the window the delegate works on.
     */
    public static UIAppCompatDelegate create(@NonNull Activity activity, @NonNull AppCompatCallback callback) {
        return new UIAppCompatDelegate(activity, activity.getWindow(), callback);
    }
}
