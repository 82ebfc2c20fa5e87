/*
 * Receives progress updates as a single integer value.
 */
package app.callback3;

public interface ProgressCallback {
    void onProgress(int progress);
}
