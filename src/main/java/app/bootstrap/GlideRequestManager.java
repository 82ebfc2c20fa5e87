/*
 * Subclasses Glide's RequestManager so the requests it starts are built as GlideRequestBuilder and
 * the default options stored on it are kept as GlideRequestOptions. as() is the one place that
 * constructs builders; the typed factories and load overloads call into the superclass and cast
 * what comes back. A call such as load(url) flows through asDrawable, as(Drawable.class) and
 * GlideRequestBuilder.load, and returns that same builder.
 */
package app.bootstrap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequestManager extends RequestManager {
    /**
     * Arguments go straight to Glide's RequestManager, which ties request tracking to the given
     * lifecycle.
     */
    public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Wraps plain options in the app's own options type before applying them.
    @Override
    public void setRequestOptions(@NonNull RequestOptions options) {
        // As a result, super.setRequestOptions only ever receives a GlideRequestOptions. An object that is already
        // of that type is passed through unchanged.
        if (!(options instanceof GlideRequestOptions)) {
            // apply copies every option explicitly set on the incoming object. A plain
            // RequestOptions with centerCrop and a placeholder therefore becomes a
            // GlideRequestOptions with the same two settings.
            options = new GlideRequestOptions().apply(options);
        }
        super.setRequestOptions(options);
    }

    @Override
    @NonNull
    @CheckResult
    public <ResourceType> GlideRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> cls) {
        // Passing this manager as the builder's RequestManager lets the started request be
        // tracked, paused and cleared with this manager's lifecycle.
        return new GlideRequestBuilder<>(this.glide, this, cls, this.context);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast holds only if the superclass builds this request through as(). A builder of any
        // other class throws ClassCastException, and the same applies to the factories below.
        return (GlideRequestBuilder) super.asBitmap();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder) super.asDrawable();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder) super.asFile();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<GifDrawable> asGif() {
        // The builder decodes animated GIFs to GifDrawable; Glide fails the load when the source
        // is not a GIF.
        return (GlideRequestBuilder) super.asGif();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequestBuilder) super.load(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (GlideRequestBuilder) super.load(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable File file) {
        return (GlideRequestBuilder) super.load(file);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer num) {
        return (GlideRequestBuilder) super.load(num);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable Object obj) {
        // Like the other load overloads, this goes through asDrawable, so the result always
        // targets Drawable whatever the model type.
        return (GlideRequestBuilder) super.load(obj);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> load(@Nullable String str) {
        return (GlideRequestBuilder) super.load(str);
    }
}
