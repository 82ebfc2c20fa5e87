/*
 * Lets a RelativeLayout turn the back key into a call to its host activity's onBackPressed,
 * catching the key before an input method can consume it.
 */
package com.syvano.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * 拦截返回键
 */
public class InterceptRelativeLayout extends RelativeLayout {
    public Activity hostActivity;

    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        Log.d("SearchLayout", "dispatchKeyEventPreIme(" + event + ")");
        KeyEvent.DispatcherState state;
        // With no host activity or no dispatcher state, the key falls through to the default
        // handling.
        if(hostActivity != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && (state=getKeyDispatcherState()) != null) {
            // Only the first down press starts tracking, so auto-repeats are ignored. The matching
            // up event, if not canceled, triggers back navigation, and both events are consumed.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                state.startTracking(event, this);
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP
                    && !event.isCanceled()
                    && state.isTracking(event)) {
                hostActivity.onBackPressed();
                return true;
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setHostActivity(Activity activity) {
        this.hostActivity = activity;
    }
}
