/*
 * Draws a single 55dp play icon centred using the bundle's viewWidth and viewHeight, and reports
 * code 1 for touches inside it; the rectangle comes from the latest draw, so hitTest must follow
 * one.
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
 * @Description 播放模式的运营层
 */

public class PlayOverlay extends BaseOverlay {
    public RectF playBounds;

    @Override
    public Bundle drawOverlay(Canvas canvas, Bundle bundle) {
        Context context = view.getContext();

        int viewWidth = bundle.getInt("viewWidth");
        int viewHeight = bundle.getInt("viewHeight");

        // 中间播放按钮图片
        int playImgWidth = DisplayUtils.dpToPx(context, 55);
        int playImgHeight = DisplayUtils.dpToPx(context, 55);
        // Centring by halves: with viewHeight 608 and 165px for 55dp, top = 304 - 82 = 222 and
        // bottom = 387.
        int playImgLeft = (viewWidth / 2 - playImgWidth / 2);
        int playImgTop = (viewHeight / 2 - playImgHeight / 2);

        int playImgRight = playImgLeft + playImgWidth;
        int playBottom = playImgTop + playImgHeight;
        Drawable drawable = context.getResources().getDrawable(R.drawable.news_video_play);
        drawable.setBounds(playImgLeft, playImgTop, playImgRight, playBottom);
        drawable.draw(canvas);

        playBounds = new RectF(playImgLeft, playImgTop, playImgRight, playBottom);
        return bundle;
    }

    @Override
    public int hitTest(float x, float y) {
        if (playBounds.contains(x, y)) {
            return 1;
        }
        // -1 means the touch hit no button.
        return -1;
    }
}
