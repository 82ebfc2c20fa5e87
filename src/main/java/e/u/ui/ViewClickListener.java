package e.u.ui;

import android.view.View;

/**
 * A click listener that hands a tap on to onViewClick unless ClickGuard takes it for a rapid
 * repeat.
 */
public abstract class ViewClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        if (!ClickGuard.isFastClick()) {
            onViewClick(view);
        }
    }

    public abstract void onViewClick(View view);
}
