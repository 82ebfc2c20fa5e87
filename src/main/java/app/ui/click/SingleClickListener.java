package app.ui.click;

import android.view.View;

import e.u.ui.ClickGuard;

/**
 * A click listener that hands a tap on to onSingleClick unless ClickGuard takes it for a rapid
 * repeat.
 */
public abstract class SingleClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        if (!ClickGuard.isFastClick()) {
            onSingleClick(view);
        }
    }

    public abstract void onSingleClick(View view);
}
