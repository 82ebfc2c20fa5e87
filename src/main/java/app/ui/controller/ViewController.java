/*
 * Base for a UI flow step bound to a view; subclasses implement start and stop and report results
 * to a listener through complete or cancel.
 */
package app.ui.controller;

import android.content.Context;
import android.view.View;

public abstract class ViewController {
    public View view;
    public ViewControllerListener listener;

    public void bind(View view, ViewControllerListener listener) {
        this.view = view;
        this.listener = listener;
    }

    public Context getContext() {
        // Returns null until bind supplies a non-null view, and subclasses check for that before
        // starting activities.
        return view != null ? view.getContext() : null;
    }

    public void cancel() {
        // A null listener makes cancel and complete do nothing.
        if (listener != null) {
            listener.onViewControllerCancel();
        }
    }

    public void complete() {
        if (listener != null) {
            listener.onViewControllerComplete();
        }
    }

    public abstract void start();

    public abstract void stop();


    public interface ViewControllerListener {

        void onViewControllerComplete();

        void onViewControllerCancel();
    }
}
