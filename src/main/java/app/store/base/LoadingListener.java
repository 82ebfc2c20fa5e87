/*
 * Callback contract for reporting that a load has started and its numeric progress.
 */
package app.store.base;

public interface LoadingListener {

    void onStartLoading();

    void onProgress(long progress);

}
