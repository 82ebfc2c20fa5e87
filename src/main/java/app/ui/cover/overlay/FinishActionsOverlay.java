/*
 * Draws an end-of-video row of share, replay and follow buttons with a label under each, stores
 * their rectangles, and maps touches on them to codes 4, 5 and 6. The layout comes from viewWidth
 * and viewHeight in the bundle, and the bundle is returned unchanged. Drawables, strings and the
 * text paint are fetched or rebuilt on every draw. hitTest relies on the rectangles from the
 * latest draw.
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

public class FinishActionsOverlay extends BaseOverlay {
    public RectF replayBounds;
    public RectF shareBounds;
    public RectF followBounds;
    public Paint textPaint;

    @Override
    public Bundle drawOverlay(Canvas canvas, Bundle bundle) {
        Context context = view.getContext();
        Drawable replayDrawable = context.getResources().getDrawable(R.drawable.ic_video_finish_replay);
        Drawable shareDrawable = context.getResources().getDrawable(R.drawable.ic_video_finish_share);
        Drawable likeDrawable = context.getResources().getDrawable(R.drawable.ic_video_finish_follow);

        int viewWidth = bundle.getInt("viewWidth");
        int viewHeight = bundle.getInt("viewHeight");
        int mergeMargin = DisplayUtils.dpToPx(context, 20);
        int buttonWidth = DisplayUtils.dpToPx(context, 32);
        int buttonHeight = DisplayUtils.dpToPx(context, 32);

        // 分享按钮
        int shareButtonLeft = (viewWidth / 2 - mergeMargin - buttonWidth - buttonWidth);
        int shareButtonTop = (viewHeight / 2 - buttonHeight / 2);
        int shareButtonRight = shareButtonLeft + buttonWidth;
        int shareButtonBottom = shareButtonTop + buttonHeight;
        shareBounds = new RectF(shareButtonLeft, shareButtonTop, shareButtonRight, shareButtonBottom);
        shareDrawable.setBounds(shareButtonLeft, shareButtonTop, shareButtonRight, shareButtonBottom);

        //重新播放按钮
        int replayButtonLeft = (viewWidth / 2 - buttonWidth / 2);
        int replayButtonTop = (viewHeight / 2 - buttonHeight / 2);
        int replayButtonRight = replayButtonLeft + buttonWidth;
        int replayButtonBottom = replayButtonTop + buttonHeight;
        replayBounds = new RectF(replayButtonLeft, replayButtonTop, replayButtonRight, replayButtonBottom);
        replayDrawable.setBounds(replayButtonLeft, replayButtonTop, replayButtonRight, replayButtonBottom);

        // 关注按钮
        int likeButtonLeft = viewWidth / 2 + mergeMargin + buttonWidth;
        int likeButtonTop = replayButtonTop;
        int likeButtonRight = likeButtonLeft + buttonWidth;
        int likeButtonBottom = replayButtonBottom;
        followBounds = new RectF(likeButtonLeft, likeButtonTop, likeButtonRight, likeButtonBottom);
        likeDrawable.setBounds(likeButtonLeft, likeButtonTop, likeButtonRight, likeButtonBottom);

        shareDrawable.draw(canvas);
        replayDrawable.draw(canvas);
        likeDrawable.draw(canvas);

        // 绘制按钮上面的字体文字
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DisplayUtils.spToPx(context, 12));
        // 计算文字所占的局
        String share = context.getString(R.string.share);
        String replay = context.getString(R.string.replay);
        String like = context.getString(com.brivotec.iap.R.string.follow);

        float shareWidth = textPaint.measureText(share);
        float replayWidth = textPaint.measureText(replay);
        float likeWidth = textPaint.measureText(like);
        // Shifting left by half the width difference centres each label under its button; a 120px
        // label over a 96px button starts 12px left of it. The baseline sits 24dp below the
        // button's bottom.
        canvas.drawText(share, shareButtonLeft - (shareWidth - buttonWidth) / 2, shareButtonBottom + DisplayUtils.dpToPx(context, 24), textPaint);
        canvas.drawText(replay, replayButtonLeft - (replayWidth - buttonWidth) / 2, replayButtonBottom + DisplayUtils.dpToPx(context, 24), textPaint);
        canvas.drawText(like, likeButtonLeft - (likeWidth - buttonWidth) / 2, likeButtonBottom + DisplayUtils.dpToPx(context, 24), textPaint);
        return bundle;
    }


    @Override
    public int hitTest(float x, float y) {
        // Anything outside the three rectangles returns -1.
        if (shareBounds.contains(x, y)) {
            return 4;
        } else if (replayBounds.contains(x, y)) {
            return 5;
        } else if (followBounds.contains(x, y)) {
            return 6;
        }

        return -1;
    }
}
