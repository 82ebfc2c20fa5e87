package androidx.appcompat.widget;

import android.app.Activity;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.UIAppCompatDelegate;

/**
 * Makes the delegate that InflaterDelegate gives an activity while the UI language is right-to-left.
 */
public interface RtlDelegateFactory {
    UIAppCompatDelegate createDelegate(Activity activity, AppCompatCallback callback);
}
