package lib.weak.ref.host.listener.base;

import e.u.ui.callback.WeakHolder;

/**
 * A listener that holds its host (a screen) weakly, so that a pending callback doesn't keep a
 * closed screen; check isHostAlive before using getHost.
 */
public class WeakHostListener<T> extends WeakHolder<T> {

    public WeakHostListener(T host) {
        super(host);
    }

    public T getHost() {
        return get();
    }

    public boolean isHostAlive() {
        return isAlive();
    }
}
