/*
 * Static helpers that start Glide image loads into an ImageView. Each method first calls
 * isContextValid and returns without loading when the context is null or belongs to an Activity
 * that is finishing or destroyed, which Glide.with would reject. The remaining methods differ only
 * in the load chain: GIF decoding, cross-fade, a placeholder or error drawable, one of the corner
 * or head transforms, and the disk and memory cache settings.
 */
package app.util.image;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.cocos.lib.R;

import app.transform.HeadImageTransform;
import app.transform.RoundedCornersTransform;

import app.game.sdk.base.log.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader2 {

    /**
     * Loads the bundled img_loading drawable as an animated GIF, ignoring any URL.
     */
    public static void loadGifPlaceholder(Activity context, ImageView imageView) {
        Log.i("loaderGif","4x");
        if (!isContextValid(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context)
                .asGif()
                .load(R.drawable.img_loading)
                .into(imageView);
    }
    public static void loadGif(Activity context, ImageView imageView,String url) {
        Log.i("loaderGif","4x");
        if (!isContextValid(context)) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    /**
     * thumbnail goes to GenericTransitionOptions.with(int), which takes a view animation resource
     * id played when the image appears; disk caching is ALL and the memory cache is left on.
     */
    public static void loadThumbnail(Activity context, ImageView imageView,String url, int thumbnail) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context).load(url)
                .transition(GenericTransitionOptions.with(thumbnail)).apply((new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).skipMemoryCache(false)).into(imageView);
    }

    /**
     * Applies RoundedCornersTransform with arguments 15 and 0 on all corners, cross-fades in, and
     * caches both source data and the transformed result on disk (ALL).
     */
    public static void loadBlurredImage(Context context,final ImageView imageView, String url) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply((RequestOptions.bitmapTransform(new RoundedCornersTransform(context,15, 0, RoundedCornersTransform.CornerType.ALL)).diskCacheStrategy(DiskCacheStrategy.ALL)).skipMemoryCache(false)).into(imageView);
    }


    /**
     * Same options as loadImage, plus the given placeholder.
     */
    public static void loadWithPlaceholder(Context context,final ImageView imageView, String url, int placeholder) {
        if (!isContextValid(context)) {
            return;
        }
        // placeholder is a drawable resource id shown until the load finishes.
        Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply((new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)).placeholder(placeholder)).into(imageView);
    }
    /**
     * Returns false for null and for an Activity that is finishing or, from API 17 onward,
     * destroyed; any non-Activity Context, such as the application context, passes.
     */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            Logger.tag("ImageLoader");
            Logger.log("context is null");
            return false;
        } else if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
                Logger.tag("ImageLoader");
                Logger.log("activity is finishing");
                return false;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isFinishing()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Same options as loadHeadImageWithContext. The only difference is that the request starts
     * from Glide.with with the Activity rather than with the Context.
     */
    public static void loadHeadImage(Activity context,ImageView imageView, String url) {
        if (!isContextValid(context)) {
            return;
        }
        // vs_default_head2 is shown while loading and when the load fails; RESOURCE keeps only the
        // transformed result on disk.
        Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(
                        RequestOptions.bitmapTransform(new HeadImageTransform(context))
                                .placeholder(R.drawable.vs_default_head2)
                                .error(R.drawable.vs_default_head2)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .dontAnimate()
                ).into(imageView);
    }
    /**
     * RoundedBitmapTransform takes 6 as dp. It also sets the static radius that
     * RoundedBitmapTransform.roundBitmap(pool, bitmap) uses.
     */
    public static void loadRoundedCornerImage(Context context,ImageView imageView, String url) {
        if (!isContextValid(context)) {
            return;
        }
        // Each call builds a new RoundedBitmapTransform, so every call overwrites its static
        // cornerRadius with the 6 dp value in pixels.
        Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(
                        RequestOptions.bitmapTransform(new RoundedBitmapTransform(context, 6))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .skipMemoryCache(false)
                )
                .into(imageView);
    }

    /**
     * Same chain as loadBlurredImage, but the first RoundedCornersTransform argument is the
     * caller's radius instead of 15.
     */
    public static void loadBlurredImageWithRadius(Context context,ImageView imageView,String url,int radius){
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply((RequestOptions.bitmapTransform(new RoundedCornersTransform(context, radius, 0, RoundedCornersTransform.CornerType.ALL)).diskCacheStrategy(DiskCacheStrategy.ALL)).skipMemoryCache(false))
                .into(imageView);
    }

    /**
     * Like loadBlurredImage with 20 as the first argument and CornerType.TOP instead of ALL, so
     * only the top corners are affected.
     */
    public static void loadTopBlurredImage(Context context,ImageView imageView,String url){
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply((RequestOptions.bitmapTransform(new RoundedCornersTransform(context,20, 0, RoundedCornersTransform.CornerType.TOP)).diskCacheStrategy(DiskCacheStrategy.ALL)).skipMemoryCache(false))
                .into(imageView);
    }

    /**
     * Glide.with(Context) ties the request to an Activity's lifecycle when given an Activity, and
     * to the application's lifecycle otherwise.
     */
    public static void loadHeadImageWithContext(Context context, ImageView imageView, String url) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.bitmapTransform(new HeadImageTransform(context))
                        .placeholder(R.drawable.vs_default_head2)
                        .error(R.drawable.vs_default_head2)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate()
                )
                .into(imageView);
    }
    /**
     * Plain load with cross-fade: ALL caches both the original data and the decoded result on
     * disk, and the memory cache stays on.
     */
    public static void loadImage(Context context,ImageView imageView, String url) {
        if (!isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply((new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
             .skipMemoryCache(false)
                )
                .into(imageView);
    }

}
