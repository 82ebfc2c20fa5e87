/*
 * Draws a SurfaceTexture's frames through a filter group onto a TextureView's window surface, with
 * all EGL and GL work on one handler thread. The constructor starts that thread. attach records
 * the screen and view sizes, queues EGL setup and waits for an external texture; that texture's
 * SurfaceTexture then triggers a draw per frame. Filter and bitmap changes from other threads are
 * stored under the object lock as pending flags and applied at the start of the next drawFrame.
 * setCallback requests one capture of the crop region after the next draw.
 */
package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.TextureView;

import gpu.filter.BaseFilter;
import gpu.filter.Filter;
import gpu.filter.effect.GroupFilter;
import app.filter.factory.FilterFactory;
import app.filter.factory.FilterType;
import app.render.gl.GlResources;
import app.render.gl.GlUtils;
import app.render.gl.RenderConfig;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GLRenderer implements SurfaceTexture.OnFrameAvailableListener, Renderer {

    private static final String TAG = "Filter_GLRenderer";

    /**
     * Refilled from the SurfaceTexture each frame and handed to the filters by reference, not
     * copied.
     */
    public float[] mSTMatrix = new float[16];

    public EGL10 mEgl = null;
    public EGLDisplay mEglDisplay = EGL10.EGL_NO_DISPLAY;
    public EGLSurface mEglSurface;
    public EGLContext mEglContext = EGL10.EGL_NO_CONTEXT;
    public EGLConfig[] mEglConfigs = new EGLConfig[1];

    // Texture id for the external OES preview stream and the SurfaceTexture bound to it.
    public SurfaceTexture mSurfaceTexture;
    public int mTextureId;

    // Bounds of the captured bitmap region.
    public int mCropStartX = 0;
    public int mCropStartY = 0;
    public int mCropWidth = 1;
    public int mCropHeight = 1;

    public Handler mHandler;

    // Output surface size, and the screen and view sizes used to centre, scale and clamp it.
    public int mSurfaceWidth;
    public int mSurfaceHeight;
    public int mScreenWidth;
    public int mScreenHeight;
    public int mTextureWidth = 1;
    public int mTextureHeight = 1;

    public TextureView mTextureView;
    public Context mContext;
    public HandlerThread mHandlerThread;

    /**
     * Surface size divided by texture view size, passed to the filters each frame.
     */
    public float mViewRatioX = 1.f;
    public float mViewRatioY = 1.f;
    /**
     * Below 1 only when the surface is larger than the screen on that axis.
     */
    public float mEffectRatioX = 1.f;
    public float mEffectRatioY = 1.f;
    public int mViewPortStartX;
    public int mViewPortStartY;

    public Filter<Void> mBaseFilterGroup = null;
    public Bitmap mBottomFilterBitmap = null;
    public FilterType mFilterType = FilterType.NONE;

    /**
     * Set by callers, then read and cleared on the render thread; volatile so the render thread
     * sees the newest value.
     */
    public volatile BitmapCallback mCallback;

    /**
     * Guarded by the object lock; setFilter or applyFilter sets it and applyPendingFilter clears
     * it.
     */
    public boolean mBaseFilterChange = false;
    // Set when the bottom layer changes.
    public boolean mBottomFilterChange = false;

    public GroupFilter mFilterGroup;

    public GLRenderer() {
        mFilterGroup = new GroupFilter();
        startHandlerThread();
    }

    /**
     * Runs on the render thread for message 1, so the context it makes current belongs to that
     * thread. If the TextureView has no SurfaceTexture yet, it returns after choosing a config,
     * leaving no window surface or context.
     */
    public final void initEgl() {
        mEgl = (EGL10) EGLContext.getEGL();

        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed! " + mEgl.eglGetError());
        }

        int[] version = new int[2];
        if (!mEgl.eglInitialize(mEglDisplay, version)) {
            throw new RuntimeException("eglInitialize failed! " + mEgl.eglGetError());
        }

        int[] configSpec = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_BUFFER_SIZE, 32,
                EGL10.EGL_RENDERABLE_TYPE, 4,
                EGL10.EGL_SURFACE_TYPE, 4,
                EGL10.EGL_NONE
        };

        int numConfig[] = new int[1];
        if (!mEgl.eglChooseConfig(mEglDisplay, configSpec, mEglConfigs, 1, numConfig)) {
            throw new RuntimeException("eglChooseConfig failed! " + mEgl.eglGetError());
        }

        SurfaceTexture surface = mTextureView.getSurfaceTexture();
        if (surface == null) {
            return;
        }

        int mWidthInit = mTextureView.getWidth();
        int mHeightInit = mTextureView.getHeight();

        Log.i(TAG, "mWidthInit = " + mWidthInit + " mHeight = " + mHeightInit);

        mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, mEglConfigs[0], surface, null);

        int[] entry = {0x3098, 2, 12344};
        mEglContext = mEgl.eglCreateContext(mEglDisplay, mEglConfigs[0], EGL10.EGL_NO_CONTEXT, entry);

        if (mEglDisplay == EGL10.EGL_NO_DISPLAY || mEglContext == EGL10.EGL_NO_CONTEXT) {
            throw new RuntimeException("eglCreateContext fail failed! " + mEgl.eglGetError());
        }
        if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
            throw new RuntimeException("eglMakeCurrent failed! " + mEgl.eglGetError());
        }
    }

    public final void startHandlerThread() {
        mHandlerThread = new HandlerThread("Renderer Thread");
        mHandlerThread.start();

        // One looper runs all messages and posted tasks in order, so the EGL setup queued by
        // attach runs before its texture task and before any draw.
        mHandler = new Handler(mHandlerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // Code 1 sets up EGL, 2 draws a frame and 4 rebuilds EGL; any other code does
                // nothing.
                switch (msg.what) {
                    case 1:
                        initEgl();
                        break;
                    case 2:
                        drawFrame();
                        break;
                    case 4:
                        resetEgl();
                        break;
                }
            }
        };
    }

    /**
     * The context is unbound first so it can be destroyed. The fields are reset to the EGL "no"
     * values so release can tell that EGL is gone.
     */
    public final void destroyEgl() {
        mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        mEgl.eglDestroyContext(mEglDisplay, mEglContext);
        mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
        mEgl.eglTerminate(mEglDisplay);

        mEglDisplay = EGL10.EGL_NO_DISPLAY;
        mEglSurface = EGL10.EGL_NO_SURFACE;
        mEglContext = EGL10.EGL_NO_CONTEXT;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Handler threadHandler = mHandler;
        if (threadHandler != null) {
            threadHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public SurfaceTexture attach(TextureView textureView, int width, int height, int type) {
        mTextureView = textureView;
        mContext = textureView.getContext().getApplicationContext();

        // A fresh BaseFilter is added to the group on every attach.
        mBaseFilterGroup = new BaseFilter<>();
        mFilterGroup.addFilter((BaseFilter) mBaseFilterGroup);

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        Log.i(TAG, "mScreenWidth = " + mScreenWidth + " mScreenHeight = " + mScreenHeight);

        mTextureWidth = mTextureView.getWidth();
        mTextureHeight = mTextureView.getHeight();

        RenderConfig.previewWidth = mTextureWidth;
        RenderConfig.previewHeight = mTextureHeight;

        // Must follow the screen and view size reads above, since setSurfaceSize clamps against
        // them.
        setSurfaceSize(width, height);

        BaseFilter.appContext = mContext;
        mHandler.sendEmptyMessage(type);

        // Type doubles as the message code above, so 1 also triggers initEgl; the external texture
        // is then made on the render thread, where that context is current, and attach waits for it.
        if (type == 1) {
            FutureTask<Integer> texture = new FutureTask<>(GlResources::createExternalTexture);
            mHandler.post(texture);
            try {
                // Blocks the calling thread until the render thread has run the task; a failure
                // there comes back wrapped in a RuntimeException.
                mTextureId = texture.get();
            } catch (InterruptedException | ExecutionException e) {
                throw new RuntimeException(e);
            }
            mSurfaceTexture = new SurfaceTexture(mTextureId);
            mSurfaceTexture.setOnFrameAvailableListener(this);
        }

        // For a type other than 1, this is the SurfaceTexture from an earlier attach, or null if
        // there was none.
        return mSurfaceTexture;
    }

    @Override
    public void setFilter(final FilterType type) {
        synchronized (this) {
            // SPECIAL is ignored here; any other type replaces the base filter at the next draw.
            if (type == FilterType.SPECIAL) {
                return;
            }

            mFilterType = type;
            mBaseFilterChange = true;
        }
    }

    @Override
    public void applyFilter(FilterType type) {
        synchronized (this) {
            // SPECIAL clears the bottom bitmap and NONE resets the base filter; other types change
            // nothing.
            if (type == FilterType.SPECIAL) {
                mBottomFilterBitmap = null;
                mBottomFilterChange = true;
            } else if (type == FilterType.NONE) {
                mFilterType = type;
                mBaseFilterChange = true;
            }
        }
    }

    @Override
    public void setBitmap(Bitmap image) {
        // A null bitmap is ignored; clearing goes through applyFilter(SPECIAL).
        if (image == null) {
            return;
        }

        synchronized (this) {
            mBottomFilterBitmap = image;
            mBottomFilterChange = true;
        }
    }

    @Override
    public void setBeautyLevel(int level) {
        synchronized (this) {
            // Clamped to 1..5, so 0 becomes 1 and 9 becomes 5, then written to the static
            // RenderConfig.sampleCount.
            if (level < 1) {
                level = 1;
            } else if (level > 5) {
                level = 5;
            }
            Log.i(TAG, "sBeautyLevel = " + level);
            RenderConfig.sampleCount = level;
        }
    }

    /**
     * Runs on the render thread under the same lock as the setters, so a flag and its value are
     * read together. Each flag is cleared so that a change is applied once.
     */
    public synchronized void applyPendingFilter() {
        if (mBaseFilterChange) {
            mFilterGroup.setFilter(FilterFactory.create(mFilterType));
            mBaseFilterChange = false;
        }
        if (mBottomFilterChange) {
            if (mBottomFilterBitmap != null) {
                mFilterGroup.setBitmap(mBottomFilterBitmap);
            } else {
                // With no bitmap pending, the group is told the type changed to SPECIAL.
                mFilterGroup.onTypeChanged(FilterType.SPECIAL);
            }
            mBottomFilterChange = false;
        }
    }

    public final void resetEgl() {
        destroyEgl();
        initEgl();
    }

    /**
     * Queued behind any pending frame on the render thread: destroys the EGL context and surface if
     * initEgl made them, releases the preview texture and ends the thread, so later frames are dropped.
     */
    @Override
    public void release() {
        mHandler.post(() -> {
            if (mEglContext != EGL10.EGL_NO_CONTEXT) {
                destroyEgl();
            }
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
            }
            mHandlerThread.quit();
        });
    }

    public interface BitmapCallback {

        void onBitmap(Bitmap bitmap);
    }

    /**
     * Centre the output surface, derive the texture→view and effect scale ratios, then
     * clamp the crop region to the screen so the captured bitmap fits.
     */
    public final void updateViewport(int textureWidth, int textureHeight) {
        // Centres the viewport using integer halves: a 1080x1920 screen and a 720x1280 surface
        // give a start of (540-360, 960-640) = (180, 320). The parameters are the surface size
        // after setSurfaceSize has clamped it.
        mViewPortStartX = mScreenWidth / 2 - textureWidth / 2;
        mViewPortStartY = mScreenHeight / 2 - textureHeight / 2;

        mViewRatioX = ((float) mSurfaceWidth) / mTextureWidth;
        mViewRatioY = ((float) mSurfaceHeight) / mTextureHeight;

        // Screen-to-surface shrink: a 1440-wide surface on a 1080-wide screen gives 0.75, and a
        // surface within the screen gives 1.
        float f = 1.0f;
        if (mSurfaceWidth > mScreenWidth) {
            mEffectRatioX = ((float) mScreenWidth) / mSurfaceWidth;
        } else {
            mEffectRatioX = 1.f;
        }
        if (mSurfaceHeight > mScreenHeight) {
            f = ((float) mScreenHeight) / mSurfaceHeight;
        }
        mEffectRatioY = f;

        // Must run after the viewport start is set, since the crop starts from it.
        updateCropRegion();

        Log.i(TAG, "mViewRatioX = " + mViewRatioX + " mViewRatioY = " + mViewRatioY + " mViewPortStartX = "
                + mViewPortStartX + " mViewPortStartY = " + mViewPortStartY + " mEffectRatioX = " + mEffectRatioX
                + " mEffectRatioY = " + mEffectRatioY);
    }

    /** Clamp the captured bitmap region to the screen so the readback stays on-surface. */
    public final void updateCropRegion() {
        // The crop starts as the viewport rectangle. On any axis where the surface exceeds the
        // screen, the crop starts at 0 and spans the whole screen; for example, width 1440 on a
        // 1080 screen gives x 0 and width 1080.
        mCropStartX = mViewPortStartX;
        mCropStartY = mViewPortStartY;
        mCropWidth = mSurfaceWidth;
        mCropHeight = mSurfaceHeight;

        if (mCropWidth > mScreenWidth) {
            mCropStartX = 0;
            mCropWidth = mScreenWidth;
        }
        if (mSurfaceHeight > mScreenHeight) {
            mCropStartY = 0;
            mCropHeight = mScreenHeight;
        }
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;

        Log.i(TAG, "setSurfaceSize width = " + width + " height = " + height);

        // Clamp the output surface, then centre, scale and crop-clamp it.
        if (mSurfaceWidth > mScreenWidth) {
            // Width is checked against the screen but replaced by the texture view width; height
            // is checked against and replaced by the texture view height. With a 1080x1920 view
            // and a 1080x2160 screen, a request for 1440x2400 becomes 1080x1920.
            mSurfaceWidth = mTextureWidth;
        }
        if (mSurfaceHeight > mTextureHeight) {
            mSurfaceHeight = mTextureHeight;
        }

        updateViewport(mSurfaceWidth, mSurfaceHeight);
    }

    @Override
    public void setPreviewSize(int width, int height) {
        Log.i(TAG, "setPreviewSize width = " + width + " height = " + height);
        // Only stores the sizes; the viewport and crop pick them up at the next setSurfaceSize.
        mScreenWidth = width;
        mScreenHeight = height;
    }

    @Override
    public void setCallback(BitmapCallback callback) {
        // One-shot: the next drawn frame is captured and the callback is then cleared.
        mCallback = callback;
    }

    public final void drawFrame() {
        // Latches the newest frame into the external texture and reads its transform; without a
        // SurfaceTexture the last matrix is reused.
        if (mSurfaceTexture != null) {
            mSurfaceTexture.updateTexImage();
            mSurfaceTexture.getTransformMatrix(mSTMatrix);
        }

        mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);

        GLES20.glViewport(mViewPortStartX, mViewPortStartY, mSurfaceWidth, mSurfaceHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glClearColor(0.f, 0.f, 0.f, 0.f);

        // Per-frame values reach the filters through a pooled frame.
        RenderFrame frame = RenderFrame.create(mSTMatrix, mTextureId,
                mViewRatioX, mViewRatioY, mEffectRatioX, mEffectRatioY);
        applyPendingFilter();
        mFilterGroup.onDraw(frame);
        // The frame returns to the pool right after drawing, which clears its matrix and texture
        // id, so filters must not keep it.
        frame.recycle();

        // Runs before eglSwapBuffers, while this frame's drawing is still in the surface's draw
        // buffer.
        deliverBitmap();

        mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
    }

    public final void deliverBitmap() {
        if (mCallback != null) {
            // The callback runs on the render thread, and the capture uses the crop rectangle from
            // updateCropRegion.
            mCallback.onBitmap(GlUtils.captureBitmap(mCropStartX, mCropStartY, mCropWidth, mCropHeight));
            mCallback = null;
        }
    }
}
