/*
 * Holds an object through a weak reference so the holder does not keep it from being
 * garbage-collected; get returns null and isAlive false once it has been collected.
 */
package e.u.ui.callback;

import java.lang.ref.WeakReference;

public class WeakHolder<T> {
    public final WeakReference<T> ref;
    
    public WeakHolder(T instance) {
        this.ref = new WeakReference<>(instance);
    }
    
    public T get() {
        return this.ref.get();
    }
    
    public boolean isAlive() {
        return this.ref.get() != null;
    }
}
