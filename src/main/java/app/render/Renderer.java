package app.render;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import app.filter.factory.FilterType;

public interface Renderer {

    /**
     * Type 1 creates the preview SurfaceTexture; otherwise the result may be null.
     */
    SurfaceTexture attach(TextureView textureView, int surfaceWidth, int surfaceHeight, int type);

    void applyFilter(FilterType type);
    void setBitmap(Bitmap bitmap);
    void setFilter(FilterType type);
    void setBeautyLevel(int level);
    void setCallback(GLRenderer.BitmapCallback callback);
    void setSurfaceSize(int width, int height);
    void setPreviewSize(int width, int height);

    /** Frees the render thread and what it holds; the renderer is not used after this. */
    void release();

}
