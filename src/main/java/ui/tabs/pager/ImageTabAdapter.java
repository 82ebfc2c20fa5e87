/*
 * Base for pager adapters over items of type T, with a helper that loads a URL into a holder's
 * image view through Glide. The holder's loading view stays visible until the request succeeds or
 * fails. A result that is a BitmapDrawable has its bitmap passed to onImageLoaded before the
 * loading view is hidden.
 */
package ui.tabs.pager;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.widget.pager.BaseAdapter;

import java.util.List;

public abstract class ImageTabAdapter<T> extends BaseAdapter<T> {
    public ImageTabAdapter(Context context, List<T> list) {
        super(context, list);
    }

    public void loadImage(final ViewHolder holder, int position, String url) {
        holder.loadingView.setVisibility(View.VISIBLE);
        Glide.with(holder.imageView).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.loadingView.setVisibility(View.GONE);
                // Returning false lets Glide go on with its normal failure handling for the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Only results backed by a plain bitmap reach onImageLoaded; other drawable types
                // skip it.
                if (resource instanceof BitmapDrawable) {
                    onImageLoaded(((BitmapDrawable) resource).getBitmap());
                }
                holder.loadingView.setVisibility(View.GONE);
                // Returning false lets Glide still set the drawable into holder.imageView.
                return false;
            }
        }).into(holder.imageView);

    }
}
