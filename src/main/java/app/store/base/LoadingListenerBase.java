/*
 * Partial adapter that gives onStartLoading an empty body, so subclasses still have to implement
 * onProgress.
 */
package app.store.base;

public abstract class LoadingListenerBase implements LoadingListener {

    @Override
    public void onStartLoading() {

    }

}
