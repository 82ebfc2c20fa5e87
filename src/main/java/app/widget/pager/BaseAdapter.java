package app.widget.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of images, one page per item of its own copy of the list: each page is an image with a
 * loading indicator over it, bound by bindItem (by default the item is loaded as the image's
 * source).
 */
public abstract class BaseAdapter<T> extends PagerAdapter {

    public final Context context;
    public final List<T> items;

    public BaseAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items != null ? new ArrayList<T>(items) : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewHolder holder = new ViewHolder(context);
        container.addView(holder.itemView);
        bindItem(holder, position, items.get(position));
        return holder.itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void bindItem(ViewHolder holder, int position, T item) {
        Glide.with(holder.imageView).load(item).into(holder.imageView);
    }

    /**
     * Called with each image that a page has shown.
     */
    public void cacheBitmap(Bitmap bitmap) {
        onImageLoaded(bitmap);
    }

    public void onImageLoaded(Bitmap bitmap) {
    }

    public static class ViewHolder {
        public final FrameLayout itemView;
        public final ImageView imageView;
        public final View progressView;
        public final View loadingView;

        public ViewHolder(Context context) {
            itemView = new FrameLayout(context);
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            itemView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            progressView = new ProgressBar(context);
            progressView.setVisibility(View.GONE);
            itemView.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingView = progressView;
        }
    }
}
