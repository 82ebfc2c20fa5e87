/*
 * Draws a horizontal bar split into a left and a right rounded segment, each filled with its own
 * linear gradient. The left and right numbers are written at the two ends, with an optional icon
 * beside each. setProgress sizes the segments immediately from the two values. startAnimation
 * instead grows them from the edges over 500 ms, using two listener classes that hold the view
 * weakly. onMeasure records viewWidth and viewHeight and builds the corner arrays, so sizing
 * depends on a measured view. Mode 1 splits the bar by share of the total, while other modes
 * compare left against right and zero the right gradient colors. In a right-to-left layout the
 * bars are mirrored and the labels swap sides.
 */
package com.brivotec.chat.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.brivotec.chat.R;

import java.lang.ref.WeakReference;

public class ChatProgressView extends View {

    /**
     * The weak reference lets the animator run without keeping a detached view alive. Frames that
     * arrive after the view is collected are dropped.
     */
    public static class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        public final WeakReference<ChatProgressView> viewRef;

        public AnimationUpdateListener(ChatProgressView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            final ChatProgressView view = viewRef.get();
            if (view != null) {
                view.applyAnimatedValue(valueAnimator);
            }
        }
    }

    /**
     * When the animation ends, marks the view started and reports leftRect.right. After the final
     * frame that equals viewWidth*ratio, for example 200 for a 400px bar in mode 1.
     */
    public static class AnimationEndListener extends AnimatorListenerAdapter {
        public final WeakReference<ChatProgressView> viewRef;

        public AnimationEndListener(ChatProgressView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            final ChatProgressView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.setStarted(true);
            if (view.progressListener != null) {
                view.progressListener.onProgressChanged((int) view.leftRect.right);
            }
        }
    }

    public Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path path = new Path();
    public final RectF leftRect = new RectF();
    public final RectF rightRect = new RectF();

    /**
     * Fraction of the width each segment reaches at the end of startAnimation: 0.5 in mode 1, 1.0
     * otherwise. onDraw also checks for 1.0 when choosing fully rounded left corners.
     */
    public float ratio;
    public int rightStartColor = 0;
    public int rightEndColor = 0;
    public int leftStartColor;
    public int leftEndColor;
    public int textColor;
    public int textSize;
    public float[] leftRadii;
    public float[] rightRadii;
    public float[] fullRadii;
    public int mode = 0;
    public long leftValue;
    public long rightValue;
    public int viewWidth;
    public int viewHeight;
    /**
     * Lower clamp for the split in setProgress. The upper clamp is 1 - minRatio, so in mode 1 each
     * side keeps at least 5% of the width.
     */
    public float minRatio;
    public boolean started;
    public ProgressListener progressListener;
    public Bitmap icon;
    /**
     * Field initializers run after the View constructor, so getResources is available here.
     */
    public final int textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    public final int textIconGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

    public interface ProgressListener {
        void onProgressChanged(int width);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public ChatProgressView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ChatProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ChatProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChatProgressView);
            this.leftStartColor = a.getColor(R.styleable.ChatProgressView_left_start_color, 0);
            this.leftEndColor = a.getColor(R.styleable.ChatProgressView_left_end_color, 0);
            this.rightStartColor = a.getColor(R.styleable.ChatProgressView_right_start_color, 0);
            this.rightEndColor = a.getColor(R.styleable.ChatProgressView_right_end_color, 0);
            this.textColor = a.getColor(R.styleable.ChatProgressView_text_color, 0xFFFFFFFF);
            // The fallback 12 is in raw pixels, not scaled dp.
            this.textSize = a.getDimensionPixelSize(R.styleable.ChatProgressView_text_size, 12);
            int iconSize = a.getDimensionPixelSize(R.styleable.ChatProgressView_text_icon_size, 12);
            // Only a BitmapDrawable becomes the icon, scaled to an iconSize square. Other drawable
            // types leave icon null.
            Drawable drawable = a.getDrawable(R.styleable.ChatProgressView_text_icon);
            if (drawable instanceof BitmapDrawable) {
                icon = ((BitmapDrawable) drawable).getBitmap();
                icon = Bitmap.createScaledBitmap(icon, iconSize, iconSize, true);
            }

            // The mode is applied after the right colors are read, so mode 0 sets them back to 0.
            int mode = a.getInt(R.styleable.ChatProgressView_mode, 0);
            setProgressMode(mode);
            a.recycle();
        }
        // Without attributes, textColor and textSize are still 0 at this point.
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public final void applyAnimatedValue(ValueAnimator animator) {
        // The animated int runs from 0 to 1000 and is scaled back to a fraction. For a 400px bar
        // in mode 1 at value 500: 400*0.5*0.5 = 100, so left spans 0..100 and right spans
        // 300..400, each growing from its own edge.
        float offset = (float) viewWidth * ratio * (int) animator.getAnimatedValue() * 1.0f / 1000;
        leftRect.set(0, 0, offset, viewHeight);
        rightRect.set(viewWidth - offset, 0, viewWidth, viewHeight);
        // The gradients span the current rects, so they are rebuilt on every frame.
        updateGradients();
        invalidate();
    }

    public void buildCornerRadii() {
        // Using half the height makes each rounded end a semicircle. The arrays hold x/y radius
        // pairs for top-left, top-right, bottom-right and bottom-left, so leftRadii rounds only
        // the left corners and rightRadii only the right ones.
        float radius = getMeasuredHeight() * 1.0f / 2;
        fullRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        leftRadii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
        rightRadii = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
    }

    public void startAnimation() {
        // Each call starts a new animator with its own pair of listeners.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 1000);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new AnimationUpdateListener(this));
        valueAnimator.addListener(new AnimationEndListener(this));
        valueAnimator.start();
    }

    public final void updateGradients() {
        leftPaint.setShader(new LinearGradient(leftRect.left, leftRect.top, leftRect.right, leftRect.bottom, leftStartColor, leftEndColor, Shader.TileMode.CLAMP));
        rightPaint.setShader(new LinearGradient(rightRect.left, rightRect.top, rightRect.right, rightRect.bottom, rightStartColor, rightEndColor, Shader.TileMode.CLAMP));
    }

    public void setProgress(long leftValue, long rightValue) {
        // The raw values are stored for the labels before the 0/0 case is replaced. The labels
        // therefore still read 0 while the bar splits by the substitute values.
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        if (leftValue == 0 && rightValue == 0) {
            leftValue = 1000;
            rightValue = 1000;
        }

        // Mode 1 splits the bar by share of the total, otherwise left is measured against right
        float targetRatio;
        if (mode == 1) {
            // Left 30 and right 70 give 0.3, which is 120px on a 400px bar.
            targetRatio = (leftValue * 1.0f / (leftValue + rightValue));
        } else {
            // This is float division, so right 0 with left above 0 gives infinity, which the clamp
            // below reduces to 1 - minRatio.
            targetRatio = (leftValue * 1.0f / rightValue);
        }
        // Clamps into [minRatio, 1 - minRatio]. In mode 1, left 1 and right 99 give 0.01, which is
        // raised to 0.05, or 20px on a 400px bar.
        targetRatio = Math.min(targetRatio, 1 - minRatio);
        targetRatio = Math.max(targetRatio, minRatio);
        // viewWidth stays 0 until onMeasure runs, so a call before measuring gives both segments
        // zero width.
        int targetWidth = (int) (viewWidth * targetRatio);
        leftRect.set(0, 0, targetWidth, viewHeight);
        rightRect.set(targetWidth, 0, viewWidth, viewHeight);
        updateGradients();
        invalidate();
        if (progressListener != null) {
            progressListener.onProgressChanged(targetWidth);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only the bars are drawn on the mirrored canvas. It is restored before the text, so the
        // labels read normally.
        boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
        if (isRtl) {
            canvas.save();
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }
        // Fully rounded corners are used only when ratio is 1.0 and the left segment reaches the
        // full width. The radius arrays stay null until the first measure, so no bar is drawn
        // before then.
        float[] radii = ratio == 1.0f && leftRect.right == getWidth() ? fullRadii : leftRadii;
        if (radii != null) {
            path.reset();
            path.addRoundRect(leftRect, radii, Path.Direction.CW);
            canvas.drawPath(path, leftPaint);
        }

        if (rightRadii != null) {
            path.reset();
            path.addRoundRect(rightRect, rightRadii, Path.Direction.CW);
            canvas.drawPath(path, rightPaint);
        }

        if (isRtl) {
            canvas.restore();
        }

        // A negative value hides that side's label. In RTL the right value is drawn on the left
        // side.
        if ((isRtl ? rightValue : leftValue) >= 0) {
            int x = 0;
            if (icon == null) {
                x = textPadding;
            } else {
                x = textPadding + icon.getWidth() + textIconGap;
                canvas.drawBitmap(icon, textPadding,
                    (canvas.getHeight() - icon.getHeight()) / 2,
                    textPaint);
            }
            String text = String.valueOf(isRtl ? rightValue : leftValue);
            // Subtracting half of descent plus ascent, where ascent is negative, puts the text's
            // vertical middle on the view's center line.
            canvas.drawText(text, x, canvas.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }

        if ((isRtl ? leftValue : rightValue) >= 0) {
            int x = 0;
            if (icon == null) {
                x = textPadding;
            } else {
                x = textPadding + icon.getWidth() + textIconGap;
                // Mirrors the left label: the icon sits textPadding from the right edge, and the
                // text ends textIconGap before the icon.
                canvas.drawBitmap(icon, canvas.getWidth() - icon.getWidth() - textPadding,
                    (canvas.getHeight() - icon.getHeight()) / 2,
                    textPaint);
            }
            String text = String.valueOf(isRtl ? leftValue : rightValue);
            // x is measured from the right edge, so the text starts at the width minus x minus the
            // text's measured width.
            canvas.drawText(text, canvas.getWidth() - x - textPaint.measureText(text),
                canvas.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A zero dimension leaves the earlier size fields unchanged.
        if (getMeasuredHeight() == 0 || getMeasuredWidth() == 0) {
            return;
        }
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // The arrays are built only once, so a later change in height keeps the first corner
        // radius.
        if (leftRadii == null || fullRadii == null || rightRadii == null) {
            buildCornerRadii();
        }
    }

    /**
     * The color setters do not rebuild the shaders. New colors appear after the next setProgress
     * call or animation frame.
     */
    public void setLeftEndColor(int leftEndColor) {
        this.leftEndColor = leftEndColor;
    }

    public void setLeftStartColor(int leftStartColor) {
        this.leftStartColor = leftStartColor;
    }

    public void setProgressMode(int mode) {
        this.mode = mode;
        if (mode == 1) {
            ratio = 0.5f;
            minRatio = 0.05f;
        } else {
            ratio = 1.0f;
            minRatio = 0;
            rightStartColor = 0;
            rightEndColor = 0;
        }
    }

    public void setRightEndColor(int rightEndColor) {
        this.rightEndColor = rightEndColor;
    }

    public void setRightStartColor(int rightStartColor) {
        this.rightStartColor = rightStartColor;
    }
}
