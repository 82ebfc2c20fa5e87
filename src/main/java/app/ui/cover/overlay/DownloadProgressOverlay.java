/*
 * Extends the download-and-play layer: it swaps the right icon for a cancel icon, lets the parent
 * draw, then draws a progress ring over that icon using the bounds the parent wrote into the
 * bundle. Touches on that icon return 3.
 */
package app.ui.cover.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;

import com.share.max.R;

import app.core.ui.DisplayUtils;

/**
 * @Description 带下载包状态的运营层
 */

public class DownloadProgressOverlay extends DownloadPlayOverlay {
    public RectF cancelBounds;
    public Paint progressPaint;

    @Override
    public Bundle drawOverlay(Canvas canvas, Bundle bundle) {
        Context context = view.getContext();

        // 替换右边按钮的图片
        int cancelImgRes = R.drawable.news_video_cancel;
        // Must be set before super.drawOverlay, which reads it; the key stays in the caller's
        // bundle after this call.
        bundle.putInt("right_image", cancelImgRes);
        bundle = super.drawOverlay(canvas, bundle);

        // The paint is created on the first draw and reused afterwards.
        if (progressPaint == null) {
            progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            progressPaint.setColor(Color.WHITE);
            int strokeWidth = DisplayUtils.dpToPx(context, 3);
            progressPaint.setStrokeWidth(strokeWidth);
            progressPaint.setStrokeCap(Paint.Cap.SQUARE);
            progressPaint.setStyle(Paint.Style.STROKE);
        }

        int backImgLeft = bundle.getInt("downloadImgLeft");
        int backImgTop = bundle.getInt("downloadImgTop");
        int backImgRight = bundle.getInt("downloadImgRight");
        int backImgBottom = bundle.getInt("downloadImgBottom");

        float currentProcess = bundle.getFloat("current_progress");
        float totalProcess = bundle.getFloat("total_progress");
        RectF arcRectF = new RectF();
        // Inset by 10 raw pixels on each side so the ring sits inside the icon.
        arcRectF.set(backImgLeft + 10, backImgTop + 10, backImgRight - 10, backImgBottom - 10);
        // Turns the progress fraction into degrees; e.g. 30 of 120 gives 90.
        float sweepAngle = (currentProcess / totalProcess) * 360;

        // Starts at -90, the top of the circle, and sweeps clockwise, so 90 degrees ends at the
        // three o'clock position.
        canvas.drawArc(arcRectF, -90, sweepAngle, false, progressPaint);
        // 右侧取消按钮点击区域
        cancelBounds = new RectF(backImgLeft, backImgTop, backImgRight, backImgBottom);
        return bundle;
    }

    @Override
    public int hitTest(float x, float y) {
        // cancelBounds equals downloadBounds and is checked first, so this overlay never returns
        // 2.
        if (cancelBounds.contains(x, y)) {
            return 3;
        }
        return super.hitTest(x, y);
    }
}
