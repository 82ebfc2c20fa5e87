// Stand-in for the camera library's preview view. The camera is a device, so this is a plain stand-in: it keeps
// the opened state, facing, flash, focus view and listeners. Its preview is a TextureView: once started, it
// attaches the preview's renderer (the app's, through its attach(TextureView, width, height, 1), which gives the
// texture the camera fills) and tells it of a new camera frame 30 times a second while open; there is no
// camera, so the frames carry no picture. Short names as the app calls them: c() is opened, d() start, e() stop,
// f() switch camera.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    public static final int FLASH_OFF = 0;

    public interface OnPictureTakenListener {
        void onPictureTaken(Bitmap bitmap);
    }

    public interface OnFocusLockedListener {
        void onFocusLocked();
    }

    public interface OnTurnCameraFailListener {
        void onTurnCameraFail(Exception e);
    }

    public interface OnCameraErrorListener {
        void onCameraError(Exception e);
    }

    /** The preview surface; the renderer is whatever the app draws frames with. */
    public static class Preview {
        public Object renderer;

        public void m(Object renderer) {
            this.renderer = renderer;
        }
    }

    private final Preview preview = new Preview();
    private final TextureView textureView;
    private SurfaceTexture previewTexture;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (opened && previewTexture != null && preview.renderer instanceof SurfaceTexture.OnFrameAvailableListener) {
                ((SurfaceTexture.OnFrameAvailableListener) preview.renderer).onFrameAvailable(previewTexture);
                postDelayed(this, 33);
            }
        }
    };
    private boolean opened;
    private int facing = FACING_BACK;
    private int flash = FLASH_OFF;
    public FocusView focusView;
    public OnPictureTakenListener pictureTakenListener;
    public OnFocusLockedListener focusLockedListener;
    public OnTurnCameraFailListener turnCameraFailListener;
    public OnCameraErrorListener cameraErrorListener;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Preview getPreview() {
        return preview;
    }

    public boolean c() {
        return opened;
    }

    public void d() {
        opened = true;
        if (previewTexture == null && preview.renderer != null && textureView.getWidth() > 0) {
            try {
                previewTexture = (SurfaceTexture) preview.renderer.getClass()
                        .getMethod("attach", TextureView.class, int.class, int.class, int.class)
                        .invoke(preview.renderer, textureView, textureView.getWidth(), textureView.getHeight(), 1);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        removeCallbacks(frame);
        post(frame);
    }

    public void e() {
        opened = false;
        removeCallbacks(frame);
    }

    public void f() {
        facing = facing == FACING_BACK ? FACING_FRONT : FACING_BACK;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public void setFocusView(FocusView focusView) {
        this.focusView = focusView;
    }

    public void setOnPictureTakenListener(OnPictureTakenListener listener) {
        pictureTakenListener = listener;
    }

    public void setOnFocusLockedListener(OnFocusLockedListener listener) {
        focusLockedListener = listener;
    }

    public void setOnTurnCameraFailListener(OnTurnCameraFailListener listener) {
        turnCameraFailListener = listener;
    }

    public void setOnCameraErrorListener(OnCameraErrorListener listener) {
        cameraErrorListener = listener;
    }
}
