/*
 * Supplies no-op onStart and onProgress, so subclasses only need to implement onSuccess and
 * onFailed.
 */
package app.upload.callback;

public abstract class UploadCallbackAdapter implements UploadCallback {
    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(float progress) {
    }
}
