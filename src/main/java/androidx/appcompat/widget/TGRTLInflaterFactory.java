/*
 * Implements RtlDelegateFactory with RTLInflaterDelegateImpl, binding each new delegate to the
 * given activity and that activity's window.
 */
package androidx.appcompat.widget;

import android.app.Activity;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.RTLInflaterDelegateImpl;
import androidx.appcompat.app.UIAppCompatDelegate;

/**
 * Gives right-to-left activities the delegate that inflates RTL-aware pagers.
 */
public class TGRTLInflaterFactory implements RtlDelegateFactory {

    @Override
    public UIAppCompatDelegate createDelegate(Activity activity, AppCompatCallback callback) {
        // Builds a fresh delegate on every call; nothing is cached or shared between activities.
        return new RTLInflaterDelegateImpl(activity, activity.getWindow(), callback);
    }
}
