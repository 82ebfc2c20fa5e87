/*
 * Holds an object only weakly so it can still be garbage-collected; isAlive reports whether it
 * still exists.
 */
package app.callback.ref;

import java.lang.ref.WeakReference;

public abstract  class WeakHolder<T> {
    public final WeakReference<T> ref;

    public WeakHolder(T ownerRef) {
        ref = new WeakReference<>(ownerRef);
    }

    public T get() {
        return ref.get();
    }

    public boolean isAlive() {
        return null != ref && null != ref.get();
    }

}
