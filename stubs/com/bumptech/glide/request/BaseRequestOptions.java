// Stand-in for Glide's BaseRequestOptions: placeholder, error image, transformation, size and cache settings of a load.
package com.bumptech.glide.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Keeps a load's settings as plain fields; apply copies only values that differ from the defaults,
 * so, unlike Glide, which copies whatever the other options set, an explicit NORMAL priority or a
 * false skipMemoryCache never overrides.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> implements Cloneable {
    public int placeholderId;
    public Drawable placeholderDrawable;
    public int errorId;
    public Drawable errorDrawable;
    public DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    public boolean skipMemoryCache;
    public int overrideWidth;
    public int overrideHeight;
    public Transformation<Bitmap> transformation;
    public DecodeFormat format = DecodeFormat.PREFER_ARGB_8888;
    public Priority priority = Priority.NORMAL;
    public Object signature;

    public T apply(BaseRequestOptions<?> o) {
        if (o.placeholderId != 0 || o.placeholderDrawable != null) {
            placeholderId = o.placeholderId;
            placeholderDrawable = o.placeholderDrawable;
        }
        if (o.errorId != 0 || o.errorDrawable != null) {
            errorId = o.errorId;
            errorDrawable = o.errorDrawable;
        }
        if (o.diskCacheStrategy != DiskCacheStrategy.AUTOMATIC) {
            diskCacheStrategy = o.diskCacheStrategy;
        }
        skipMemoryCache |= o.skipMemoryCache;
        if (o.overrideWidth > 0) {
            overrideWidth = o.overrideWidth;
            overrideHeight = o.overrideHeight;
        }
        if (o.transformation != null) {
            transformation = o.transformation;
        }
        if (o.format != DecodeFormat.PREFER_ARGB_8888) {
            format = o.format;
        }
        if (o.priority != Priority.NORMAL) {
            priority = o.priority;
        }
        if (o.signature != null) {
            signature = o.signature;
        }
        return (T) this;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public T placeholder(int resourceId) {
        placeholderId = resourceId;
        placeholderDrawable = null;
        return (T) this;
    }

    public T placeholder(Drawable drawable) {
        placeholderDrawable = drawable;
        placeholderId = 0;
        return (T) this;
    }

    public T error(int resourceId) {
        errorId = resourceId;
        errorDrawable = null;
        return (T) this;
    }

    public T error(Drawable drawable) {
        errorDrawable = drawable;
        errorId = 0;
        return (T) this;
    }

    public T diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return (T) this;
    }

    public T skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return (T) this;
    }

    public T override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return (T) this;
    }

    public T override(int size) {
        return override(size, size);
    }

    public T transform(Transformation<Bitmap> t) {
        transformation = t;
        return (T) this;
    }

    /**
     * With no transformations this still builds a MultiTransformation, whereas Glide leaves the
     * options unchanged.
     */
    @SuppressWarnings({"unchecked", "varargs"})
    public T transform(Transformation<Bitmap>... ts) {
        return transform(ts.length == 1 ? ts[0] : new MultiTransformation<>(ts));
    }

    public T centerCrop() {
        return transform(new CenterCrop());
    }

    public T circleCrop() {
        return transform(new CircleCrop());
    }

    public T optionalCenterCrop() {
        return transform(new CenterCrop());
    }

    /** The ImageView fits the image itself. */
    public T optionalCenterInside() {
        return (T) this;
    }

    public T optionalCircleCrop() {
        return transform(new CircleCrop());
    }

    public T dontTransform() {
        transformation = null;
        return (T) this;
    }

    public T dontAnimate() {
        return (T) this;
    }

    /** The decoded class is fixed by the request; nothing to set. */
    public T decode(Class<?> resourceClass) {
        return (T) this;
    }

    /** Bitmaps are decoded at full size; there is no downsampling to choose. */
    public T downsample(DownsampleStrategy strategy) {
        return (T) this;
    }

    /** No decoder here reads options. */
    public <Y> T set(Option<Y> option, Y value) {
        return (T) this;
    }

    /** Bitmaps are decoded at full size. */
    public T sizeMultiplier(float sizeMultiplier) {
        return (T) this;
    }

    /** Nothing is animated. */
    public T useAnimationPool(boolean useAnimationPool) {
        return (T) this;
    }

    public T format(DecodeFormat decodeFormat) {
        format = decodeFormat;
        return (T) this;
    }

    public T priority(Priority p) {
        priority = p;
        return (T) this;
    }

    /**
     * A null key is stored as given, where Glide's checkNotNull throws.
     */
    public T signature(Key key) {
        signature = key;
        return (T) this;
    }

    /** Options are applied by copying, so a shared object stays as it is: nothing needs locking. */
    public T lock() {
        return (T) this;
    }

    /**
     * Returns this, so later setters change the shared object, whereas Glide's autoClone makes
     * them work on a copy.
     */
    public T autoClone() {
        return (T) this;
    }

    @Override
    public T clone() {
        try {
            return (T) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
