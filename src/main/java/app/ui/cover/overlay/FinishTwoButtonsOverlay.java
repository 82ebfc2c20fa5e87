/*
 * Draws a two-button end-of-video row, share on the left and replay on the right, each labelled
 * beneath, and maps touches on them to codes 4 and 5. Positions come from viewWidth and viewHeight
 * in the bundle. The rectangles used by hitTest are set only at the end of drawOverlay, so hitTest
 * must follow a completed draw.
 */
package app.ui.cover.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.share.max.R;

import app.core.ui.DisplayUtils;

public class FinishTwoButtonsOverlay extends BaseOverlay {

    public RectF replayBounds;
    public RectF shareBounds;
    public Paint textPaint;

    @Override
    public Bundle drawOverlay(Canvas canvas, Bundle bundle) {
        Context context = view.getContext();
        Drawable replayDrawable = context.getResources().getDrawable(R.drawable.ic_video_finish_replay);
        Drawable shareDrawable = context.getResources().getDrawable(R.drawable.ic_video_finish_share);

        int viewWidth = bundle.getInt("viewWidth");
        int viewHeight = bundle.getInt("viewHeight");
        int mergeMargin = DisplayUtils.dpToPx(context, 20);
        int buttonWidth = DisplayUtils.dpToPx(context, 32);
        int buttonHeight = DisplayUtils.dpToPx(context, 32);

        // 分享按钮
        int shareButtonLeft = (viewWidth / 2 - mergeMargin - buttonWidth);
        int shareButtonTop = (viewHeight / 2 - buttonHeight / 2);
        int shareButtonRight = shareButtonLeft + buttonWidth;
        int shareButtonBottom = shareButtonTop + buttonHeight;
        shareDrawable.setBounds(shareButtonLeft, shareButtonTop, shareButtonRight, shareButtonBottom);

        //重新播放按钮
        int replayButtonLeft = (viewWidth / 2 + mergeMargin);
        int replayButtonRight = replayButtonLeft + buttonWidth;
        // Replay reuses share's top and bottom, so both buttons sit in one row.
        replayDrawable.setBounds(replayButtonLeft, shareButtonTop, replayButtonRight, shareButtonBottom);

        shareDrawable.draw(canvas);
        replayDrawable.draw(canvas);

        // 绘制按钮上面的字体文字
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DisplayUtils.spToPx(context, 12));

        // 计算文字所占的局
        String share = context.getString(R.string.share);
        String replay = context.getString(R.string.replay);

        float shareWidth = textPaint.measureText(share);
        float replayWidth = textPaint.measureText(replay);
        // Each label is shifted left by half the width difference to centre it under its button,
        // with the baseline 24dp below the row's bottom.
        canvas.drawText(share, shareButtonLeft - (shareWidth - buttonWidth) / 2, shareButtonBottom + DisplayUtils.dpToPx(context, 24), textPaint);
        canvas.drawText(replay, replayButtonLeft - (replayWidth - buttonWidth) / 2, shareButtonBottom + DisplayUtils.dpToPx(context, 24), textPaint);

        // 分享
        shareBounds = new RectF(shareButtonLeft, shareButtonTop, shareButtonRight, shareButtonBottom);
        // 重新播放
        replayBounds = new RectF(replayButtonLeft, shareButtonTop, replayButtonRight, shareButtonBottom);
        return bundle;
    }


    @Override
    public int hitTest(float x, float y) {
        // Anything outside both rectangles returns -1.
        if (shareBounds.contains(x, y)) {
            return 4;
        } else if (replayBounds.contains(x, y)) {
            return 5;
        }

        return -1;
    }
}
