package app.util.image;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.cocos.lib.R;

import app.transform.HeadImageTransform;
import app.transform.RoundedCornersTransform;

import app.game.sdk.base.log.Logger;

import e.i.a.c_2;
import e.i.a.g_2;
import e.i.a.n.p.j_2;
import e.i.a.r.h_2;

public class ImageLoader2 {

    public static void loadGifPlaceholder(Activity context, ImageView imageView) {
        Log.i("loaderGif","4x");
        if (!isContextValid(context)) {
            return;
        }
        h_2 options = new h_2()
                .c()
                .g0(g_2.HIGH)
                .g(j_2.e_4);
        c_2.w(context)
                .m()
                .V0(R.drawable.img_loading)
                .O0(imageView);
    }
    public static void loadGif(Activity context, ImageView imageView,String url) {
        Log.i("loaderGif","4x");
        if (!isContextValid(context)) {
            return;
        }
        h_2 options = new h_2()
                .c()
                .g0(g_2.HIGH)
                .g(j_2.e_4);
        c_2.w(context)
                .m()
                .X0(url)
                .O0(imageView);
    }

    public static void loadThumbnail(Activity context, ImageView imageView,String url, int thumbnail) {
        if (!isContextValid(context)) {
            return;
        }
        c_2.w(context).x(url)
                .c1(e.i.a.b.g(thumbnail)).a((new h_2().g(j_2.a)).q0(false)).O0(imageView);
    }

    public static void loadBlurredImage(Context context,final ImageView imageView, String url) {
        if (!isContextValid(context)) {
            return;
        }
        // Same request as loadBlurredImageWithRadius with the radius fixed at 15.
        c_2.x(context).x(url).c1(e.i.a.n.r.f.c_2.k()).a((h_2.z0(new RoundedCornersTransform(context,15, 0, RoundedCornersTransform.CornerType.ALL)).g(j_2.a)).q0(false)).O0(imageView);
    }


    /**
     * Same options as loadImage, plus placeholder passed to e0.
     */
    public static void loadWithPlaceholder(Context context,final ImageView imageView, String url, int placeholder) {
        if (!isContextValid(context)) {
            return;
        }
        c_2.x(context).x(url).c1(e.i.a.n.r.f.c_2.k()).a((new h_2().g(j_2.a).q0(false)).e0(placeholder)).O0(imageView);
    }
    /**
     * Loads are skipped for a null context or for an Activity that is finishing, or destroyed from
     * API 17. Any Context that is not an Activity always passes.
     */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            Logger.tag("ImageLoader");
            Logger.log("context is null");
            return false;
        } else if (context instanceof Activity) {
            // isDestroyed exists only from API 17, so older versions can check isFinishing alone.
            if (Build.VERSION.SDK_INT >= 17 && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
                Logger.tag("ImageLoader");
                Logger.log("activity is finishing");
                return false;
            } else if (Build.VERSION.SDK_INT < 17 && ((Activity) context).isFinishing()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Same options as loadHeadImageWithContext. The only difference is that the request starts
     * from c_2.w with the Activity rather than c_2.x.
     */
    public static void loadHeadImage(Activity context,ImageView imageView, String url) {
        if (!isContextValid(context)) {
            return;
        }
        c_2.w(context)
                .x(url)
                .c1(e.i.a.n.r.f.c_2.k())
                .a(
                        h_2.z0(new HeadImageTransform(context))
                                .e0(R.drawable.vs_default_head2)
                                .m(R.drawable.vs_default_head2)
                                .g(j_2.d)
                                .h()
                ).O0(imageView);
    }
    /**
     * RoundedBitmapTransform takes 6 as dp. It also sets the static radius that
     * RoundedBitmapTransform.roundBitmap(pool, bitmap) uses.
     */
    public static void loadRoundedCornerImage(Context context,ImageView imageView, String url) {
        if (!isContextValid(context)) {
            return;
        }
        c_2.x(context)
                .x(url)
                .c1(e.i.a.n.r.f.c_2.k())
                .a(
                        h_2.z0(new RoundedBitmapTransform(context, 6))
                                .g(j_2.a)
                                .q0(false)
                )
                .O0(imageView);
    }

    public static void loadBlurredImageWithRadius(Context context,ImageView imageView,String url,int radius){
        if (!isContextValid(context)) {
            return;
        }
        c_2.x(context)
                .x(url)
                .c1(e.i.a.n.r.f.c_2.k())
                .a((h_2.z0(new RoundedCornersTransform(context, radius, 0, RoundedCornersTransform.CornerType.ALL)).g(j_2.a)).q0(false))
                .O0(imageView);
    }

    /**
     * Like loadBlurredImageWithRadius, but with radius 20 and CornerType.TOP instead of ALL.
     */
    public static void loadTopBlurredImage(Context context,ImageView imageView,String url){
        if (!isContextValid(context)) {
            return;
        }
        c_2.x(context)
                .x(url)
                .c1(e.i.a.n.r.f.c_2.k())
                .a((h_2.z0(new RoundedCornersTransform(context,20, 0, RoundedCornersTransform.CornerType.TOP)).g(j_2.a)).q0(false))
                .O0(imageView);
    }

    public static void loadHeadImageWithContext(Context context, ImageView imageView, String url) {
        if (!isContextValid(context)) {
            return;
        }
        c_2.x(context)
                .x(url)
                .c1(e.i.a.n.r.f.c_2.k())
                .a(h_2.z0(new HeadImageTransform(context))
                        .e0(R.drawable.vs_default_head2)
                        .m(R.drawable.vs_default_head2)
                        .g(j_2.d)
                        .h()
                )
                .O0(imageView);
    }
    /**
     * Baseline request. The other URL loaders use these same calls and add a transform or
     * drawables.
     */
    public static void loadImage(Context context,ImageView imageView, String url) {
        if (!isContextValid(context)) {
            return;
        }
        c_2.x(context)
                .x(url)
                .c1(e.i.a.n.r.f.c_2.k())
                .a((new h_2().g(j_2.a))
             .q0(false)
                )
                .O0(imageView);
    }

}
