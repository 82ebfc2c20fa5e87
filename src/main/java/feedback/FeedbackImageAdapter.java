/*
 * Binds each image Uri in the feedback list to a pager page by loading it with Glide while a
 * progress view is shown, and lets pages be removed. removeItem and getItemPosition work as a
 * pair: once an item is dropped and the data set change is announced, the pager asks for each
 * page's position and gets the removal marker for the missing Uri.
 */
package feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.widget.pager.BaseAdapter;

import java.util.List;

public class FeedbackImageAdapter extends BaseImageAdapter<Uri> {

    public FeedbackImageAdapter(Context context, List<Uri> items) {
        super(context, items);
    }

    @Override
    public void bindItem(final BaseAdapter.ViewHolder holder, int position, final Uri item) {
        // The spinner is shown before the request starts, and both listener callbacks hide it, so
        // it clears whether the load succeeds or fails.
        holder.progressView.setVisibility(View.VISIBLE);
        Glide.with(holder.imageView)
                .load(item)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.progressView.setVisibility(View.GONE);
                        // Returning false leaves Glide's own handling in place, so Glide still
                        // updates the target itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Only bitmap-backed drawables are passed to cacheBitmap; other drawable
                        // types are displayed but not handed on.
                        if (resource instanceof BitmapDrawable) {
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            cacheBitmap(bitmap);
                        }
                        holder.progressView.setVisibility(View.GONE);
                        return false;
                    }
                }).into(holder.imageView);
    }

    @Override
    public int getItemPosition(Object object) {
        // Lookup uses Uri equality, so a page whose Uri is still in the list keeps its current
        // index.
        int position = items.indexOf(object);
        // -2 tells the pager that the item is gone
        return position == -1 ? -2 : position;
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }
}
