/*
 * Draws a centred play icon and a second icon to its right, records both rectangles, and maps
 * touches inside them to codes 1 and 2. The right icon comes from the bundle's right_image key.
 * The computed right-icon bounds are written back into the bundle so a subclass can draw over
 * them. hitTest uses the rectangles from the latest drawOverlay, so it must follow at least one
 * draw.
 */
package app.ui.cover.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.share.max.R;

import app.core.ui.DisplayUtils;

/**
 * @Description 下载并播放的运营层
 */
public class DownloadPlayOverlay extends BaseOverlay {

    public RectF playBounds;
    public RectF downloadBounds;

    @Override
    public Bundle drawOverlay(Canvas canvas, Bundle bundle) {
        Context context = view.getContext();
        int playImgRes = R.drawable.news_video_play;
        // Defaults to the download icon when the caller has not set right_image.
        int rightImgRes = bundle.getInt("right_image", R.drawable.news_video_download);

        Drawable drawable = context.getResources().getDrawable(playImgRes);
        Drawable backDrawable = context.getResources().getDrawable(rightImgRes);

        int viewWidth = bundle.getInt("viewWidth");
        int viewHeight = bundle.getInt("viewHeight");
        int mergeMargin = DisplayUtils.dpToPx(context, 20);
        int playImgWidth = DisplayUtils.dpToPx(context, 55);
        int playImgHeight = DisplayUtils.dpToPx(context, 55);

        // Centres a 55dp square; e.g. with viewWidth 1080 and 165px for 55dp, left = 540 - 82 =
        // 458 and right = 623, integer division dropping the half pixel.
        int playImgLeft = (viewWidth / 2 - playImgWidth / 2);
        int playImgRight = playImgLeft + playImgWidth;
        int playImgTop = (viewHeight / 2 - playImgHeight / 2);
        int playBottom = playImgTop + playImgHeight;
        drawable.setBounds(playImgLeft, playImgTop, playImgRight, playBottom);
        drawable.draw(canvas);

        // The right icon starts 20dp right of centre, which is less than half the play icon's
        // width, so its left edge lies inside the play rectangle; with 60px for 20dp it spans 600
        // to 765.
        int backImgLeft = viewWidth / 2 + mergeMargin;
        int backImgRight = backImgLeft + playImgWidth;
        int buttonBottom = playImgTop + playImgHeight;
        backDrawable.setBounds(backImgLeft, playImgTop, backImgRight, buttonBottom);
        backDrawable.draw(canvas);
        // Published for DownloadProgressOverlay, which reads these keys to place its progress arc
        // and cancel area.
        bundle.putInt("downloadImgLeft", backImgLeft);
        bundle.putInt("downloadImgTop", playImgTop);
        bundle.putInt("downloadImgRight", backImgRight);
        bundle.putInt("downloadImgBottom", buttonBottom);

        // 中间播放按钮区
        playBounds = new RectF(playImgLeft, playImgTop, playImgRight, playBottom);
        // 右侧下载按钮区
        downloadBounds = new RectF(backImgLeft, playImgTop, backImgRight, buttonBottom);
        return bundle;
    }


    @Override
    public int hitTest(float x, float y) {
        // Play is tested first, so a point in the strip shared with the download rectangle returns
        // 1.
        if (playBounds.contains(x, y)) {
            return 1;
        }
        if (downloadBounds.contains(x, y)) {
            return 2;
        }

        return -1;
    }
}
