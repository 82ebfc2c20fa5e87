/*
 * Loads an SVGA animation from a URL and plays it in a given view, telling a LoadingListener when
 * loading starts and when it ends. Before loading, the view's current player callback is wrapped
 * in a GoodsCallback that forwards player events and hands the goods to delegates that accept it.
 * Parsing goes through the shared cache loader: on success the listener gets the animation length
 * and the drawable starts playing; on error the listener gets 0, the view is hidden and the
 * delegate is reset.
 */
package store.preview;

import android.view.View;

import androidx.annotation.NonNull;

import com.brivotec.store.domain.Goods;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.store.base.GoodsListenerBase;
import app.store.base.LoadingListener;

public class SvgaLoader {

    public final String url;

    public SvgaLoader(String url) {
        this.url = url;
    }

    public static long getFrameDuration(int frameCount, int fps) {
        return computeFrameDuration(frameCount, fps);
    }

    /**
     * Length in ms is frames * 1000 / fps in integer math, with an fps of 0 or below taken as 20;
     * 48 frames at 24 fps gives 2000, and at fps 0 gives 2400.
     */
    public static long computeFrameDuration(int frameCount, int fps) {
        if (fps <= 0) {
            fps = 20;
        }
        return frameCount * 1000 / fps;
    }

    public void playSvga(final SVGAImageView view, final LoadingListener listener, Goods goods) {
        // Wrapping keeps the view's earlier callback receiving events after ours replaces it;
        // calling this again on the same view nests one GoodsCallback inside another.
        SVGACallback existingCallback = view.getCallback();
        GoodsCallback goodsCallback;
        if (existingCallback != null) {
            goodsCallback = new GoodsCallback(goods, existingCallback);
        } else {
            goodsCallback = new GoodsCallback(goods, null);
        }
        view.setCallback(goodsCallback);

        final GoodsCallback svgaCallback = goodsCallback;

        SVGAParser.ParseCompletion callback = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                if (null != listener) {
                    // Reported before the new drawable starts, so a dialog reacting here learns
                    // the length before playback begins.
                    listener.onProgress(getFrameDuration(svgaVideoEntity.getFrames(), svgaVideoEntity.getFPS()));
                }
                // stopAnimation(true) clears whatever was playing before the new drawable is set.
                view.stopAnimation(true);
                view.setVisibility(View.VISIBLE);
                SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity);
                view.setImageDrawable(svgaDrawable);
                view.startAnimation();
            }

            @Override
            public void onError() {
                if (null != listener) {
                    listener.onProgress(0);
                }
                view.setVisibility(View.INVISIBLE);
                svgaCallback.releaseDelegate();
            }
        };
        svga.cache.SvgaLoader.getInstance().loadSvga(url, callback);
        if (null != listener) {
            listener.onStartLoading();
        }
    }

    // Forwards player events to the previous callback and hands it the goods being previewed
    public static class GoodsCallback implements SVGACallback {
        /**
         * Receives each player event unchanged; when null, events are dropped.
         */
        public SVGACallback delegate;
        public Goods goods;

        public GoodsCallback(Goods goods, SVGACallback delegate) {
            this.goods = goods;
            this.delegate = delegate;
            // A GoodsListenerBase delegate is told which goods is playing as soon as the wrapper
            // is built.
            if (delegate instanceof GoodsListenerBase) {
                ((GoodsListenerBase) delegate).setGoods(goods);
            }
        }

        @Override
        public void onFinished() {
            if (delegate != null) {
                delegate.onFinished();
            }
        }

        @Override
        public void onStep(int i, double v) {
            if (delegate != null) {
                delegate.onStep(i, v);
            }
        }

        @Override
        public void onRepeat() {
            if (delegate != null) {
                delegate.onRepeat();
            }
        }

        /**
         * Only GoodsListenerBase delegates are reset; other delegates are left as they are.
         */
        public void releaseDelegate() {
            if (delegate instanceof GoodsListenerBase) {
                ((GoodsListenerBase) delegate).reset();
            }
        }

        @Override
        public void onPause() {
            if (delegate != null) {
                delegate.onPause();
            }
        }
    }
}
