package app.render;

/**
 * Per-frame rendering values handed to the filter chain.
 *
 * <p>Frames are recycled through a small pool. The view/effect ratios start at
 * {@code 1.f}.</p>
 */
public class RenderFrame {

    private static final int MAX_POOL_SIZE = 10;

    /** Texture-space → view-space scale. */
    public float viewRatioX = 1.f;
    public float viewRatioY = 1.f;
    /** Output→screen scale. */
    public float effectRatioX = 1.f;
    public float effectRatioY = 1.f;

    /** SurfaceTexture transform matrix; {@code null} after recycling. */
    public float[] texMatrix;

    /** Input OES texture id; {@code -1} after recycling. */
    public int textureId;

    public static final Object POOL_LOCK = new Object();
    /**
     * Free frames form a stack linked through next, capped at MAX_POOL_SIZE.
     */
    public static RenderFrame pool;
    public static int poolSize;

    public RenderFrame next;

    /**
     * Pops a pooled frame, or allocates one outside the lock when the pool is empty.
     */
    public static RenderFrame obtain() {
        synchronized (POOL_LOCK) {
            if (pool != null) {
                RenderFrame f = pool;
                pool = f.next;
                f.next = null;
                poolSize--;
                return f;
            }
        }
        return new RenderFrame();
    }

    /** Populates all per-frame fields onto a pooled frame in one call. */
    public static RenderFrame create(float[] texMatrix, int textureId,
                                     float viewRatioX, float viewRatioY,
                                     float effectRatioX, float effectRatioY) {
        RenderFrame f = obtain();
        f.texMatrix = texMatrix;
        f.textureId = textureId;
        f.viewRatioX = viewRatioX;
        f.viewRatioY = viewRatioY;
        f.effectRatioX = effectRatioX;
        f.effectRatioY = effectRatioY;
        return f;
    }

    public float getEffectRatioX() {
        return effectRatioX;
    }

    public float getEffectRatioY() {
        return effectRatioY;
    }

    public int getTextureId() {
        return textureId;
    }

    public float[] getTexMatrix() {
        return texMatrix;
    }

    public float getViewRatioX() {
        return viewRatioX;
    }

    public float getViewRatioY() {
        return viewRatioY;
    }

    /**
     * Clears the frame and returns it to the pool unless the pool is full.
     */
    public void recycle() {
        // Ratios keep their old values; create overwrites every field, so reused frames start
        // fresh.
        texMatrix = null;
        textureId = -1;

        synchronized (POOL_LOCK) {
            // Past ten pooled frames the frame is left to the garbage collector. A frame must not
            // be used after recycling.
            if (poolSize < MAX_POOL_SIZE) {
                next = pool;
                pool = this;
                poolSize++;
            }
        }
    }
}
