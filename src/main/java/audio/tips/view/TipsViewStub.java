/*
 * Base for tips panels held in a ViewStub. attachTo finds the stub by id in the parent and stores
 * the dismiss listener. show inflates the stub on first use and makes it visible, and dismiss
 * hides it and tells the listener. show must follow attachTo, and later shows reuse the inflated
 * container.
 */
package audio.tips.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.IdRes;

import app.callback2.DismissListener;

public class TipsViewStub {
    public ViewStub stub;
    public DismissListener listener;
    public ViewGroup container;
    /**
     * This holds the stub's view id, which attachTo looks up in the parent.
     */
    public int layoutId;

    public TipsViewStub(@IdRes int layoutId) {
        this.layoutId = layoutId;
    }

    public final DismissListener getListener() {
        // A null listener is replaced by a no-op, so dismiss needs no null check.
        return listener == null ? v -> {
        } : listener;
    }

    public void attachTo(ViewGroup parent, DismissListener listener) {
        stub = parent.findViewById(layoutId);
        this.listener = listener;
    }

    public void detach() {
    }

    public void dismiss() {
        // Before the first show there is no container, so dismiss does nothing and the listener is
        // not called.
        if (container != null) {
            container.setVisibility(View.GONE);
            getListener().onDismiss(container);
        }
    }

    public boolean isShowing() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    public void show() {
        // A ViewStub can be inflated only once, so later calls keep using the stored container.
        if (container == null) {
            this.container = (ViewGroup) stub.inflate();
        }

        container.setVisibility(View.VISIBLE);
        container.setOnClickListener(TipsViewStub::noOpClick);
    }

    // Consumes clicks so they don't reach the views below the tips.
    public static void noOpClick(View v) {

    }
}
