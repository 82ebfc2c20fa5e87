/*
 * Spawns small star images at the bottom centre of the layout and animates each one. First comes a
 * short pop-in that fades it in and grows it from 20% to a random scale. Then comes a three-second
 * flight along a curve with two random control points, ending at a random x on the top edge while
 * it fades out. The measured width and height are cached in onMeasure and feed both the random
 * points and the start point, so bubbles can only be added after a measure pass. Each bubble
 * removes itself when its animator set ends, and each gets one of four interpolators at random.
 */
package com.share.max.mvp.user.badge.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.FixImageView;

import com.share.max.R;

import app.anim.BezierEvaluator;

import java.util.Random;

public class PeriscopeLayout extends RelativeLayout {

    /**
     * Lower bound in ms of the pop-in duration; a random 0 to 299 ms is added on top.
     */
    private static final int DURATION_MIN = 100;

    public final Random random = new Random();
    public LayoutParams layoutParams;
    public Drawable starDrawable;
    public Interpolator[] interpolators = new Interpolator[4];

    /**
     * Measured size cached by onMeasure; both stay zero until the first measure pass.
     */
    public int width, height;
    /**
     * bubble width
     */
    public int bubbleWidth;

    /**
     * bubble height
     */
    public int bubbleHeight;

    public PeriscopeLayout(Context context) {
        super(context);
        initialize();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public void setStarDrawable(@DrawableRes int resId) {
        // Only bubbles added after this call use the new drawable; existing views keep the
        // instance they were given.
        this.starDrawable = getResources().getDrawable(resId);
    }

    public final void addBubble() {
        // All bubbles share the single starDrawable instance and the single layoutParams instance.
        // The layout params pin each bubble at the bottom centre until the animation moves it with
        // setX and setY.
        FixImageView view = new FixImageView(getContext());
        // set bubble
        view.setImageDrawable(starDrawable);
        view.setLayoutParams(layoutParams);

        addView(view);
        Animator animator = createBubbleAnimator(view);
        // Without this listener every finished bubble would stay in the layout as a fully
        // transparent child.
        animator.addListener(new ViewRemovalListener(view));
        animator.start();
    }

    /**
     * Removes the bubble view once its animation ends.
     */
    public class ViewRemovalListener extends AnimatorListenerAdapter {

        public View view;

        public ViewRemovalListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Animator also calls onAnimationEnd after a cancel, so cancelled bubbles are removed
            // as well.
            removeView(view);
        }
    }

    public final ValueAnimator createPositionAnimator(View target) {
        // The curve starts at the bottom centre (the value named endPoint) and ends at a random x
        // on y = 0. c1's y is halved, so it always lies in the upper half of the layout.
        PointF c1 = randomPoint(2);
        PointF c2 = randomPoint(1);
        PointF endPoint = new PointF((width - bubbleWidth) / 2, height - bubbleHeight);
        // getWidth() must be positive, or Random.nextInt throws IllegalArgumentException.
        PointF current = new PointF(random.nextInt(getWidth()), 0);
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(c1, c2), endPoint,
                current);
        BubbleUpdateListener listener = new BubbleUpdateListener(target);
        animator.addUpdateListener(listener);
        animator.setTarget(target);
        animator.setDuration(3000);
        return animator;
    }

    public class BubbleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public View view;

        public BubbleUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            view.setX(pointF.x);
            view.setY(pointF.y);
            // Opacity follows the animated fraction, e.g. fraction 0.25 gives alpha 0.75, reaching
            // 0 at the end of the flight.
            view.setAlpha(1 - animation.getAnimatedFraction());
        }
    }

    public final AnimatorSet createStarAnimatorSet(View target) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(target, View.ALPHA,
                new float[] { 0.2f, 1f });

        // The final scale is uniform in [0.5, 1.5), and the same value drives X and Y so the star
        // keeps its shape.
        float scaleSize = random.nextFloat() + 0.5f;
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(target, View.SCALE_X,
                new float[] { 0.2f, scaleSize });

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(target, View.SCALE_Y,
                new float[] { 0.2f, scaleSize });

        AnimatorSet starAnimatorSet = new AnimatorSet();
        // For example, nextInt returning 150 gives a 250 ms pop-in.
        starAnimatorSet.setDuration(DURATION_MIN + random.nextInt(300));
        starAnimatorSet.setInterpolator(new LinearInterpolator());
        starAnimatorSet.playTogether(alphaAnimator, scaleXAnimator,
                scaleYAnimator);
        starAnimatorSet.setTarget(target);
        return starAnimatorSet;
    }

    public final Animator createBubbleAnimator(View target) {
        AnimatorSet starAnimatorSet = createStarAnimatorSet(target);
        ValueAnimator positionAnimator = createPositionAnimator(target);
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playSequentially(starAnimatorSet);
        // The pop-in runs first, then the flight; the set ends only when the flight does, which is
        // what fires the removal listener.
        animatorSet.playSequentially(starAnimatorSet, positionAnimator);

        // An interpolator set on an AnimatorSet is applied to its child animators, so one random
        // easing shapes both phases of this bubble.
        animatorSet.setInterpolator(interpolators[random.nextInt(interpolators.length)]);
        animatorSet.setTarget(target);
        return animatorSet;
    }

    /**
     * Needs width and height above 100 px, since Random.nextInt requires a positive bound. x lies
     * in [0, width-100) and y in [0, height-100) divided by h with integer division; for example,
     * height 600 with h 2 gives y in 0..249.
     */
    public final PointF randomPoint(int h) {
        PointF pointF = new PointF();
        pointF.x = random.nextInt(width - 100);
        pointF.y = random.nextInt(height - 100) / h;
        return pointF;
    }

    public final void initialize() {
        // 8 dp converted to pixels gives each bubble a square size, and the two layout rules
        // anchor new bubbles at the bottom centre.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        starDrawable = getResources().getDrawable(R.drawable.ic_badge_gold_star);
        bubbleHeight = size;
        bubbleWidth = size;

        layoutParams = new LayoutParams(bubbleWidth, bubbleHeight);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);

        interpolators = new Interpolator[4];
        interpolators[0] = new LinearInterpolator();
        interpolators[1] = new AccelerateInterpolator();
        interpolators[2] = new DecelerateInterpolator();
        interpolators[3] = new AccelerateDecelerateInterpolator();
    }

    public void addBubbles() {
        // Adds twenty bubbles at once; each gets its own random path, scale, timing and easing.
        int count = 20;
        for (int i = 0; i < count; i++) {
            addBubble();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached here so that randomPoint and the start point use the last measured size.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }
}
