/*
 * Plays a 700 ms highlight over one item of an ActionBarView. A yellow disc grows and then thins
 * into a ring, while seven outer and seven inner coloured dots spread out and fade, and the item
 * scale ramps back to full. start takes the target slot from mode, builds the paints, measures the
 * layout, and then runs one shared ValueAnimator. Each animator frame sets the disc progress at
 * once, posts the dot phase after 50 ms and posts the item scale after 200 ms, so the dots and
 * scaling trail the disc. draw renders from the fields those updates leave behind, with the dots
 * beneath the disc.
 */
package app.chart.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.share.max.widgets.actionbar.ActionBarView;

import app.chart.DisplayUtil;
import e.u.ui.RtlUtils;
import app.core.ui.context.AppContextHolder;

public class RingIndicator implements Indicator {
    public ActionBarView view;
    public int startX, endX;
    public Paint fillPaint;
    public Paint strokePaint;
    /**
     * Ends of the disc's colour blend; while both hold the same value the blend yields a constant
     * colour.
     */
    public int startColor       = 0xFFFCC524;   // 黄色
    public int endColor         = 0xFFFCC524;   // 黄色
    /**
     * Disc stage in 0..1 from computeOuterScale: up to 0.5 it drives a filled disc, above 0.5 a
     * ring, and 0 hides both.
     */
    public float progress       = 0f;
    public ValueAnimator animator;
    public ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    public int centerX, centerY;
    public int itemWidth, textBottomY;

    public int paddingTop;
    public int paddingLeft;
    public int itemCount;

    // 尺寸参数
    public float outerRadius;
    public float innerRadius;
    public float padding;

    // 环绕动画参数
    public float phase = 0f;                   // 0..1
    /**
     * Ring geometry, recomputed from phase by updateRadii and updateOuterDots before each redraw;
     * outerRingRadius and dotRadius belong to the outer ring, ringRadius and innerDotRadius to the
     * inner one.
     */
    public float outerRingRadius = 0f;
    public float dotRadius = 0f;
    public float innerDotRadius = 0f;
    public float ringRadius = 0f;
    public ArgbEvaluator alphaEvaluator = new ArgbEvaluator();
    /**
     * Four colours cycled by the dot paints; updateColors blends between neighbours, wrapping from
     * the last back to the first.
     */
    public int[] colors = {
            0xFFDF4288,  // 粉红色
            0xFFCD8BF8,  // 紫色
            0xFF2B9DF2,  // 蓝色
            0xFFA4EEB4   // 绿色
    };

    /**
     * One paint per colour slot, shared by the seven dots of each ring through the index taken
     * modulo 4.
     */
    public Paint[] dotPaints;
    /**
     * Set by the animator's start callback and cleared by resetState; expanding and shrinking let
     * computeOuterScale and computeInnerScale ramp only once per run.
     */
    public boolean running = false;

    public boolean expanding = false;
    public boolean shrinking = false;

    /**
     * Target slot chosen by start and read by updateLayout; -1 while idle.
     */
    public int mode = -1;

    /**
     * Caller listener from the latest start, kept so the next start can detach it.
     */
    private Animator.AnimatorListener externalListener;

    public RingIndicator(ActionBarView view) {
        this.view = view;
    }

    /**
     * The colour is updated before invalidating so the redraw of the band startX..endX picks up
     * the new fill colour.
     */
    public final void setProgress(float progress) {
        this.progress = progress;
        updateCenterColor();
        view.invalidate(startX, 0, endX, view.getHeight());
    }

    /**
     * Runs 50 ms later, so the dots lag the disc. Radii and colours are derived from phase first,
     * and updateAlpha has to follow updateColors because Paint.setColor also replaces the alpha.
     */
    public final void scheduleRingUpdate(final float newPhase) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                phase = newPhase;
                updateRadii();
                updateOuterDots();
                updateColors();
                updateAlpha();
                view.invalidate(startX, 0, endX, view.getHeight());
            }
        }, 50);
    }

    /**
     * Runs 200 ms later; scales below 0.2 are raised to 0.2, so the first frame (inner 0) shows
     * items at 0.2 instead of at 0.
     */
    public final void scheduleScaleUpdate(final float newScale) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                float realScale = newScale < 0.2f ? 0.2f : newScale;
                view.setItemScaleFactor(realScale);
                view.invalidate(startX, 0, endX, view.getHeight());
            }
        }, 200);
    }

    /**
     * A start is ignored without a view or while the animator still runs, so a second start during
     * a run changes neither the mode nor the listener.
     */
    public final boolean shouldSkipStart() {
        return view == null
                || (animator != null && animator.isRunning());
    }

    /**
     * Shared by the end and cancel callbacks; restores full item scale and marks the indicator
     * idle.
     */
    public final void resetState() {
        running     = false;
        expanding   = false;
        shrinking   = false;
        view.setItemScaleFactor(1f);
        mode        = -1;
    }

    /**
     * The animator's raw fraction goes straight to phase, while outer and inner are the ramped
     * values from computeOuterScale and computeInnerScale.
     */
    public void applyAnimationFrame(float outer, float phase, float inner) {
        setProgress(outer);
        scheduleRingUpdate(phase);
        scheduleScaleUpdate(inner);
    }

    /**
     * At or below half progress the fill colour blends with fraction progress*2, so progress 0.25
     * gives 0.5; above half only the stroke colour is set, to endColor.
     */
    public final void updateCenterColor() {
        if (progress <= 0.5) {
            // 0 - 50%： 展开颜色
            Integer evaluate = (Integer) colorEvaluator.evaluate(progress * 2, startColor, endColor);
            fillPaint.setColor(evaluate);
        } else {
            strokePaint.setColor(endColor);
        }
    }

    /**
     * Dots stay fully opaque until phase 0.6 and end at alpha 0 at phase 1: clamp holds phase
     * within 0.6..1 before map turns it into a value between 255 and 0.
     */
    public final void updateAlpha() {
        float temp  = (float) DisplayUtil.clamp(phase, 0.6f, 1.0);
        int alpha   = (int) DisplayUtil.map(temp, 0.6f, 1.0, 255, 0);

        dotPaints[0].setAlpha(alpha);
        dotPaints[1].setAlpha(alpha);
        dotPaints[2].setAlpha(alpha);
        dotPaints[3].setAlpha(alpha);
    }

    /**
     * Each paint blends from its colour to the next over phase 0..0.5, then from the next to the
     * one after over 0.5..1, so by phase 1 every slot has moved two colours along; slot 0 ends on
     * colors[2].
     */
    public final void updateColors() {
        if (phase < 0.5f) {
            float fraction = (float) DisplayUtil.map(phase, 0, 0.5f, 0, 1);
            dotPaints[0].setColor((int) alphaEvaluator.evaluate(fraction, colors[0], colors[1]));
            dotPaints[1].setColor((int) alphaEvaluator.evaluate(fraction, colors[1], colors[2]));
            dotPaints[2].setColor((int) alphaEvaluator.evaluate(fraction, colors[2], colors[3]));
            dotPaints[3].setColor((int) alphaEvaluator.evaluate(fraction, colors[3], colors[0]));
        } else {
            float fraction = (float) DisplayUtil.map(phase, 0.5f, 1f, 0, 1);
            dotPaints[0].setColor((int) alphaEvaluator.evaluate(fraction, colors[1], colors[2]));
            dotPaints[1].setColor((int) alphaEvaluator.evaluate(fraction, colors[2], colors[3]));
            dotPaints[2].setColor((int) alphaEvaluator.evaluate(fraction, colors[3], colors[0]));
            dotPaints[3].setColor((int) alphaEvaluator.evaluate(fraction, colors[0], colors[1]));
        }
    }

    /**
     * The inner ring grows from the centre to innerRadius over phase 0..0.3 and then holds. Its
     * dots keep radius padding until 0.2, shrink to half of it by 0.5 and reach 0 at 1.
     */
    public final void updateRadii() {
        ringRadius = 0f;
        if (phase < 0.3f) {
            ringRadius = (float) DisplayUtil.map(phase, 0f, 0.3f, 0, innerRadius);
        } else {
            ringRadius = innerRadius;
        }

        innerDotRadius = 0f;
        if (phase < 0.2) {
            innerDotRadius = padding;
        } else {
            if (phase < 0.5f) {
                innerDotRadius = (float) DisplayUtil.map(phase,
                        0.2f, 0.5f,
                        padding, padding * 0.5f);
            } else {
                innerDotRadius = (float) DisplayUtil.map(phase,
                        0.5f, 1f,
                        padding * 0.5f, 0);
            }
        }
    }

    /**
     * The outer ring reaches 80% of outerRadius by phase 0.3 and covers the rest over 0.3..1, so
     * it keeps spreading after the inner ring stops; its dots stay at padding until 0.7 and shrink
     * to 0 at 1.
     */
    public final void updateOuterDots() {
        outerRingRadius = 0f;
        if (phase < 0.3f) {
            outerRingRadius = (float) DisplayUtil.map(phase,
                    0f, 0.3f,
                    0, outerRadius * 0.8f);
        } else {
            outerRingRadius = (float) DisplayUtil.map(phase,
                    0.3f, 1f,
                    outerRadius * 0.8f, outerRadius);
        }

        dotRadius = 0f;
        if (phase < 0.7) {
            dotRadius = padding;
        } else {
            dotRadius = (float) DisplayUtil.map(phase,
                    0.7f, 1f,
                    padding, 0);
        }
    }

    /**
     * Order matters here: mode has to be set before updateLayout reads it, and the paints have to
     * exist before the first frame's updates and draws use them.
     */
    @Override
    public void start(int mode, Animator.AnimatorListener listener) {
        if (shouldSkipStart()) {
            return;
        }
        this.mode = mode;
        initPaints();
        initDotPaints();
        updateLayout();
        startAnimation(listener);
    }

    public final void startAnimation(Animator.AnimatorListener listener) {
        // The animator and its internal listeners are built only once. The caller's listener
        // replaces the one passed on the previous start.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(700);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());

            // 跟踪 Animator 回调，管理 running 标记
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // All three flags are raised together so both scale ramps start again from
                    // zero on every run.
                    running     = true;
                    expanding   = true;
                    shrinking   = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    resetState();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    resetState();
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress  = (float) animation.getAnimatedValue();
                    float outer     = computeOuterScale(progress);
                    float inner     = computeInnerScale(progress);
                    applyAnimationFrame(outer, progress, inner);
                }
            });
        }
        // Swapping the listener here keeps at most one caller listener attached; passing null only
        // drops the previous one.
        if (externalListener != null) {
            animator.removeListener(externalListener);
        }
        externalListener = listener;
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Reports the flag kept by the animator callbacks, which stays true until end or cancel runs
     * resetState.
     */
    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Dots are drawn first, so the disc and ring paint over them.
     */
    @Override
    public void draw(Canvas canvas) {
        drawRings(canvas);
        drawCenter(canvas);
    }

    /**
     * Ramps from 0 to 1 over the first 30% of the run, e.g. progress 0.15 gives 0.5. Once it
     * reaches 1, expanding is cleared and later frames return 0, which hides the disc through
     * drawCenter.
     */
    public final float computeOuterScale(float progress) {
        float phase = progress / 0.3f;

        if (expanding) {
            if (phase >= 1f) phase = 1f;
            if (phase == 1f) {
                expanding = false;
            }
        } else {
            phase = 0f;
        }

        return phase;
    }

    /**
     * Same ramp as computeOuterScale, but after reaching 1 it stays at 1, which leaves the items
     * at full scale.
     */
    public final float computeInnerScale(float progress) {
        float phase = progress / 0.3f;

        if (shrinking) {
            if (phase >= 1f) phase = 1f;
            if (phase == 1f) {
                shrinking = false;
            }
        } else {
            phase = 1f;
        }

        return phase;
    }

    /**
     * Disc and ring use a radius of 40% of the smaller of itemWidth and textBottomY. With radius
     * 40, progress 0.25 fills a circle of radius 20, and progress 0.75 gives a 20-wide stroke
     * drawn at radius 30, so the outer edge stays at 40. At progress 1 the width is 0 and no ring
     * is drawn.
     */
    public final void drawCenter(Canvas canvas) {
        if (progress == 0f) {
            return;
        }

        int itemSize = (int) (Math.min(itemWidth, textBottomY) * 0.8f);

        int radius = itemSize / 2;

        if (progress <= 0.5) {
            // 0 - 50%： 展开颜色
            float realRadius = progress * radius * 2;
            canvas.drawCircle(centerX, centerY, realRadius, fillPaint);
        } else {
            // 空心圆
            float strokeWidth = radius * 2 * (1 - progress);
            if (strokeWidth <= 0) {
                canvas.drawColor(Color.TRANSPARENT);
                return;
            }
            strokePaint.setStrokeWidth(strokeWidth);
            float realRadius = radius - strokeWidth / 2;
            canvas.drawCircle(centerX, centerY, realRadius, strokePaint);
        }
    }

    /**
     * Phase stays 0 until the first posted ring update arrives, and no dots are drawn until then.
     */
    public final void drawRings(Canvas canvas) {
        if (phase == 0f) {
            return;
        }
        drawOuterDots(canvas);
        drawInnerDots(canvas);
    }

    /**
     * Seven dots at 51° steps starting from -10°, spanning 357° of the circle; both the angle and
     * the paint slot are shifted against the outer dots.
     */
    public final void drawInnerDots(Canvas canvas) {
        for (int i = 0; i < 7; i++) {
            int dotX = (int) (centerX + ringRadius * Math.cos(Math.PI * (i * 51 - 10) / 180.0));
            int dotY = (int) (centerY + ringRadius * Math.sin(Math.PI * (i * 51 - 10) / 180.0));
            canvas.drawCircle(dotX, dotY, innerDotRadius, dotPaints[(i + 1) % dotPaints.length]);
        }
    }

    /**
     * Seven dots at 0°, 51° through 306°; with four paints the slots repeat as 0, 1, 2, 3, 0, 1,
     * 2.
     */
    public final void drawOuterDots(Canvas canvas) {
        for (int i = 0; i < 7; i++) {
            int dotX = (int) (centerX + outerRingRadius * Math.cos(Math.PI * (i * 51) / 180.0));
            int dotY = (int) (centerY + outerRingRadius * Math.sin(Math.PI * (i * 51) / 180.0));
            canvas.drawCircle(dotX, dotY, dotRadius, dotPaints[i % dotPaints.length]);
        }
    }

    /**
     * The band startX..endX is one item width wide and centred on centerX, and it is the only area
     * invalidated on updates. With itemWidth 100 and paddingLeft 10, mode 1 gives startX 460, endX
     * 560 and centerX 510, and mode 0 without RTL gives 110, 210 and 160.
     */
    public final void updateLayout() {
        itemWidth   = (int) view.getItemViewWidth();
        paddingTop  = view.getPaddingTop();
        paddingLeft = view.getPaddingLeft();
        itemCount   = view.getAdapter().getMaxX();
        textBottomY = view.getItemTextBottomY();

        if (mode == 0) {
            if (RtlUtils.isRtl(AppContextHolder.getContext())) {
                startX = (int) (paddingLeft + itemWidth * 2.5);
                endX   = (int) (paddingLeft + itemWidth * 3.5);
                centerX = paddingLeft + itemWidth * 3;
            } else {
                startX = paddingLeft + itemWidth;
                endX   = paddingLeft + itemWidth * 2;
                centerX = paddingLeft + (itemWidth * 3) / 2;
            }
        } else {
            startX = paddingLeft + itemWidth * 4 + itemWidth / 2;
            endX   = startX + itemWidth;
            centerX = paddingLeft + itemWidth * 5;
        }
        centerY     = paddingTop + itemCount / 2;

        // With itemWidth 100 and textBottomY 80 this is 80*1.2/2 = 48 before two dot paddings are
        // subtracted; innerRadius is then 80% of the result.
        outerRadius = Math.min(itemWidth, textBottomY) * 1.2f / 2;
        padding     = DisplayUtil.dpToPx(view.getContext(), 1.2f);
        outerRadius -= padding * 2f;
        innerRadius = outerRadius * 0.8f;
    }

    /**
     * Paints are built once and reused across starts; later code changes only their colour, alpha
     * and stroke width.
     */
    public final void initPaints() {
        if (fillPaint == null || strokePaint == null) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(0xFFFCC524);

            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(0xFFFCC524);
        }
    }

    public final void initDotPaints() {
        if (dotPaints == null) {
            dotPaints = new Paint[4];
            for (int i = 0; i < dotPaints.length; i++) {
                dotPaints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
                dotPaints[i].setStyle(Paint.Style.FILL);
            }
        }
    }
}
