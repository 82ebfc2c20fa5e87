/*
 * Adapts the four CameraView listener interfaces onto one CameraListener that is held only through
 * a weak reference, so registering this adapter with a camera view does not by itself keep the
 * listener reachable. Each callback reads the referent once and forwards the event if it is still
 * alive. Once the listener has been collected, events are dropped without notice.
 */
package app.camera.listener;

import android.graphics.Bitmap;

import com.google.android.cameraview.CameraView;

import java.lang.ref.WeakReference;

public class WeakCameraListener implements CameraView.OnPictureTakenListener,
        CameraView.OnFocusLockedListener, CameraView.OnTurnCameraFailListener,
        CameraView.OnCameraErrorListener {

    public final WeakReference<CameraListener> listenerRef;

    public WeakCameraListener(CameraListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    public CameraListener getListener() { return this.listenerRef.get(); }

    public boolean hasListener() {
        return this.listenerRef != null && this.listenerRef.get() != null;
    }

    @Override
    public void onCameraError(Exception e) {
        // Reading the referent into a local keeps the null check and the call on the same object,
        // because the referent can be cleared between two get() calls.
        CameraListener listener = getListener();
        if (listener != null) {
            listener.onCameraError(e);
        }
    }

    @Override
    public void onFocusLocked() {
        CameraListener listener = getListener();
        if (listener != null) {
            listener.onFocusLocked();
        }
    }

    @Override
    public void onPictureTaken(Bitmap bitmap) {
        CameraListener listener = getListener();
        if (listener != null) {
            listener.onPictureTaken(bitmap);
        }
    }

    @Override
    public void onTurnCameraFail(Exception e) {
        CameraListener listener = getListener();
        if (listener != null) {
            listener.onTurnCameraFail(e);
        }
    }
}
