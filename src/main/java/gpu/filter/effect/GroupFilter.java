/*
 * Keeps an ordered list of filters and, on each frame, runs init and then onDraw on every one in
 * list order with the same RenderFrame. It never compiles a program of its own, because init and
 * onDraw are overridden without calling BaseFilter. setFilter swaps the single non-SPECIAL filter
 * while keeping SPECIAL ones, and setBitmap manages one BitmapFilter overlay. onDestroy destroys
 * each child and frees the static framebuffer and texture arrays.
 */
package gpu.filter.effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.factory.FilterType;
import app.render.RenderFrame;
import gpu.filter.BaseFilter;
import gpu.filter.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GroupFilter extends BaseFilter {
    /**
     * List order is draw order; later filters are drawn over earlier ones.
     */
    public List<Filter<Void>> filters = new ArrayList<>();
    public BitmapFilter specialFilter = null;

    public GroupFilter() {

    }

    public void addFilter(Filter<Void> filter) {
        filters.add(filter);
    }

    @Override
    public int onDraw(RenderFrame renderFrame) {
        // init() runs on every frame but compiles only on the first call, so filters added later
        // are set up lazily on the GL thread.
        for (Filter<Void> filter : filters) {
            filter.init();
            filter.onDraw(renderFrame);
        }
        // Always returns 1, whatever the children return.
        return 1;
    }

    @Override
    public void onDestroy() {
        for (Filter<Void> filter : filters) {
            filter.destroy();
        }
        releaseFrameBuffers();
    }

    @Override
    public void init() {
        for (Filter<Void> filter : filters) {
            filter.init();
        }
    }

    /**
     * The first call creates the overlay and appends it; later calls upload the new bitmap into
     * the existing one.
     */
    public void setBitmap(Bitmap bitmap) {
        if (specialFilter == null) {
            specialFilter = new BitmapFilter(bitmap);
            filters.add(specialFilter);
        } else {
            specialFilter.setBitmap(bitmap);
        }
    }

    /**
     * Static, so every GroupFilter instance shares these arrays; releaseFrameBuffers deletes them
     * and sets them to null.
     */
    public static int[] framebufferIds;
    public static int[] textureIds;

    public final void releaseFrameBuffers() {
        if (textureIds != null) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            textureIds = null;
        }
        if (framebufferIds != null) {
            GLES20.glDeleteFramebuffers(framebufferIds.length, framebufferIds, 0);
            framebufferIds = null;
        }
    }

    /**
     * Example: the list [Bitmap(SPECIAL), Gray] with setFilter(Rise) becomes [Bitmap], then
     * [Bitmap, Rise], and the swap gives [Rise, Bitmap], so the new filter draws first and the
     * overlay on top. A null argument is ignored.
     */
    public void setFilter(Filter<Void> filter) {
        if(filter == null) return;

        // 删除所有非吸附性的滤镜
        Iterator<Filter<Void>> iter = this.filters.iterator();
        while (iter.hasNext()) {
            Filter<Void> item = iter.next();
            if(item.getType() != FilterType.SPECIAL) {
                // Removed filters are destroyed first to free their GL resources, so this must run
                // on the GL thread.
                item.destroy();
                iter.remove();
            }
        }
        this.filters.add(filter);

        if(this.filters.size() < 2) return;

        // 把特效滤镜放到最前面
        Collections.swap(this.filters, 0, filters.size() - 1);
    }

    /**
     * Only the SPECIAL type frees the overlay texture; the bitmap reference is kept.
     */
    public void onTypeChanged(FilterType type) {
        if(type == FilterType.SPECIAL) {
            if (specialFilter != null) {
                specialFilter.recycleTexture();
            }
        }
    }
}
