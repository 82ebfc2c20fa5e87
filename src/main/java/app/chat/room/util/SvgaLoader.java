/*
 * Loads an SVGA animation from a URL into an SVGAImageView, starts it, and reports to an optional
 * LoadingListener. A Builder collects the view, URL, tag flag, listener and an optional custom
 * parse completion. load sets the view's tag and asks a shared cache loader to fetch and parse the
 * file at the view's current size. The default completion then shows the drawable. The view is
 * held weakly, and with keepTag the tag stops a late result from an older URL replacing a newer
 * one.
 */
package app.chat.room.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.store.base.LoadingListener;
import e.app.svga.SvgaCallback;

import java.lang.ref.WeakReference;

public class SvgaLoader {

    /**
     * Held weakly so the loader and its callback do not keep the view alive; once the reference is
     * cleared, load and showDrawable do nothing.
     */
    public final WeakReference<SVGAImageView> imageViewRef;
    /**
     * When set, this replaces svgaCallback completely. showDrawable and the duration report then
     * run only through the default completion.
     */
    public final SVGAParser.ParseCompletion decoder;
    public final String url;
    public final boolean keepTag;
    public final LoadingListener loadingCallback;

    public SvgaLoader(Builder builder) {
        this.url = Builder.getUrl(builder);
        this.keepTag = Builder.isKeepTag(builder);
        this.decoder = Builder.getDecoder(builder);
        this.imageViewRef = new WeakReference<>(Builder.getView(builder));
        this.loadingCallback = Builder.getCallback(builder);
    }

    /**
     * Default parse completion: success shows the animation, and failure reports a duration of 0
     * to the listener.
     */
    public final SvgaCallback svgaCallback = new SvgaCallback() {
        @Override
        public void onComplete(@NonNull SVGAVideoEntity videoItem) {
            showDrawable(videoItem);
        }

        @Override
        public void onError() {
            if (loadingCallback != null) {
                loadingCallback.onProgress(0L);
            }
        }
    };

    // frames to milliseconds, assuming 20 fps when the rate is unknown
    public static long calcDuration(int frames, int ips) {
        // Integer division truncates: 50 frames at 15 fps gives 50000 / 15 = 3333 ms. With the
        // rate at 0 or below, the same 50 frames give 2500 ms.
        if (ips <= 0) {
            ips = 20;
        }
        return frames * 1000 / ips;
    }

    public static void playUrl(SVGAImageView view, String url) {
        // Each static helper builds a one-shot loader and starts it. Without keepTag the tag is
        // cleared and any result is shown.
        new Builder().setView(view).setUrl(url).build().load();
    }

    public static void playUrlWithCallback(SVGAImageView view, String url, LoadingListener listener) {
        new Builder().setView(view).setUrl(url).setCallback(listener).build().load();
    }

    public static void playUrlKeepTag(SVGAImageView view, String url, boolean keepTag) {
        new Builder().setView(view).setUrl(url).setKeepTag(keepTag).build().load();
    }

    public static void playUrlKeepTagWithCallback(SVGAImageView view, String url, boolean keepTag, LoadingListener listener) {
        new Builder().setView(view).setUrl(url).setKeepTag(keepTag).setCallback(listener).build().load();
    }

    public final void showDrawable(@NonNull SVGAVideoEntity videoItem) {
        SVGAImageView view = imageViewRef.get();
        if (view == null) {
            return;
        }
        // Compares the view's tag with this loader's URL, which load set when keepTag is true. If
        // a later load has set a different tag, this result is dropped.
        boolean isTagCorrect = view.getTag() instanceof String && (view.getTag()).equals(url);
        // Without keepTag the result is always shown, even if a newer load has started on the same
        // view.
        if (!keepTag || isTagCorrect) {
            // The previous animation is stopped and cleared before the new drawable starts.
            view.stopAnimation(true);
            view.setImageDrawable(new SVGADrawable(videoItem));
            view.startAnimation();
            if (loadingCallback != null) {
                loadingCallback.onProgress(calcDuration(videoItem.getFrames(), videoItem.getFPS()));
            }
        }
    }

    public void load() {
        // An empty URL or a cleared view reference makes load a no-op, and onStartLoading is not
        // called.
        if (TextUtils.isEmpty(url) || imageViewRef.get() == null) {
            return;
        }
        try {
            // With keepTag, the URL is stored as the tag for showDrawable's check; otherwise the
            // tag is cleared.
            imageViewRef.get().setTag(keepTag ? url : null);

            // Width and height are read at this moment; a view that has not been laid out yet
            // reports 0.
            int width = imageViewRef.get().getWidth();
            int height = imageViewRef.get().getHeight();
            SVGAParser.ParseCompletion parser = decoder == null ? svgaCallback : decoder;
            svga.cache.SvgaLoader.getInstance().loadSvgaSized(url, width, height, parser);

            if (loadingCallback != null) {
                // onStartLoading runs only after loadSvgaSized returns, and is skipped if that
                // call throws.
                loadingCallback.onStartLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutable builder: the static getters let the outer constructor read its fields, and each
     * setter returns the builder for chaining. Fields that are not set stay null or false.
     */
    public static final class Builder {
        public SVGAImageView view;
        public String url;
        public boolean keepTag;
        public LoadingListener callback;
        public SVGAParser.ParseCompletion decoder;

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static SVGAImageView getView(Builder builder) {
            return builder.view;
        }

        public static boolean isKeepTag(Builder builder) {
            return builder.keepTag;
        }

        public static LoadingListener getCallback(Builder builder) {
            return builder.callback;
        }

        public static SVGAParser.ParseCompletion getDecoder(Builder builder) {
            return builder.decoder;
        }

        public SvgaLoader build() {
            return new SvgaLoader(this);
        }

        public Builder setCallback(LoadingListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder setDecoder(SVGAParser.ParseCompletion decoder) {
            this.decoder = decoder;
            return this;
        }

        public Builder setKeepTag(boolean keepTag) {
            this.keepTag = keepTag;
            return this;
        }

        public Builder setView(SVGAImageView view) {
            this.view = view;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
