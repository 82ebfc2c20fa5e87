/*
 * Callbacks for camera errors, focus locks, captured bitmaps and turn-camera failures.
 */
package app.camera.listener;

import android.graphics.Bitmap;

public interface CameraListener {

    void onCameraError(Exception e);

    void onFocusLocked();

    void onPictureTaken(Bitmap bitmap);

    void onTurnCameraFail(Exception e);
}
