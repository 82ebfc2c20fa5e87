/*
 * Turns each Boolean change into onTrue or onFalse; null counts as false, and onObservableChanged
 * always returns false.
 */
package im.privatechat.observer;

import app.observable.Observer2;

public class BooleanChangeObserver implements Observer2<Boolean> {
    @Override
    public boolean onObservableChanged(Boolean data) {
        if (data != null && data) {
            onTrue();
        } else {
            onFalse();
        }
        return false;
    }

    public void onFalse() {}

    public void onTrue() {}
}
