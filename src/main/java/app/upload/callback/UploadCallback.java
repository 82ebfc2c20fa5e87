/*
 * Upload lifecycle callback: start, float progress, success with a URL string, and failure.
 */
package app.upload.callback;

public interface UploadCallback {
    void onStart();

    void onProgress(float progress);

    void onSuccess(String url);

    void onFailed();
}
