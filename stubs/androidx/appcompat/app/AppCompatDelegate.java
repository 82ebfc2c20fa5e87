// Stand-in for androidx.appcompat's AppCompatDelegate: installed as its activity's view factory, it may give a
// view of its own for a tag (createView) before the framework inflates it.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class AppCompatDelegate implements LayoutInflater.Factory2 {
    final Context mContext;
    final Window mWindow;
    final AppCompatCallback mCallback;

    AppCompatDelegate(Context context, Window window, AppCompatCallback callback) {
        mContext = context;
        mWindow = window;
        mCallback = callback;
    }

    public static AppCompatDelegate create(Activity activity, AppCompatCallback callback) {
        return new AppCompatDelegate(activity, activity.getWindow(), callback);
    }

    public void installViewFactory() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (inflater.getFactory() == null) {
            inflater.setFactory2(this);
        }
    }

    /** Null lets the framework inflate the tag as it is written. */
    public View createView(View parent, String name, Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return createView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }
}
