/*
 * While a host activity is set, this layout catches the back key before the input method sees it
 * and turns a complete back press into the activity's onBackPressed.
 */
package com.brivotec.chat.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class InterceptRelativeLayout extends RelativeLayout {

    public Activity hostActivity;


    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops the activity reference, which also turns interception off.
     */
    public void clearHostActivity() {
        hostActivity = null;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        Log.d("SearchLayout", "dispatchKeyEventPreIme(" + event + ")");
        if (hostActivity != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                // A fresh key-down starts tracking and is consumed. The matching key-up, if not
                // canceled, calls the host. Repeats and untracked key-ups fall through to normal
                // dispatch.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state.isTracking(event)) {
                    hostActivity.onBackPressed();
                    return true;
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setHostActivity(Activity host) {
        this.hostActivity = host;
    }
}
