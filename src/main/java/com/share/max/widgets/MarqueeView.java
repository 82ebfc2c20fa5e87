/*
 * Cycles adapter-supplied views in a ViewFlipper, flipping every 2 seconds with 1-second bottom-in
 * and top-out animations. startMarquee shows item 0 and, when there are several items, starts
 * flipping. After each in-animation ends, the listener advances index with wraparound and binds
 * the next item into the child after the displayed one, adding it only if newly created. The
 * adapter must be set before startMarquee or postStart.
 */
package com.share.max.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.annotation.AnimRes;

import com.share.max.R;

public class MarqueeView extends ViewFlipper {

    /**
     * Adapter position of the item most recently bound.
     */
    public int index;
    public boolean animating = false;
    public Adapter adapter;
    /**
     * Shared by every added child: content width, full height, placed at the end side and centered
     * vertically.
     */
    public final FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        childParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        setFlipInterval(2000);
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public final View obtainChildView(int index) {
        // Reuses the slot after the displayed child, modulo 3; a view is created only when that
        // slot is empty, so the flipper holds at most three children, which are then rebound in
        // turn.
        int cacheChildIndex = (getDisplayedChild() + 1) % 3;
        View childView = getChildAt(cacheChildIndex);
        if (childView == null) {
            childView = adapter.createView(getContext(), this.index);
        }
        adapter.bindView(index, childView);
        return childView;
    }

    public final void setFlipAnimations(@AnimRes int inAnimResId, @AnimRes int outAnimResId) {
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), inAnimResId);
        inAnim.setDuration(1000);
        setInAnimation(inAnim);

        Animation outAnim = AnimationUtils.loadAnimation(getContext(), outAnimResId);
        outAnim.setDuration(1000);
        setOutAnimation(outAnim);
    }

    public final void startMarquee() {
        // Resets any previous run, so calling this again restarts from item 0.
        removeAllViews();
        clearAnimation();

        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }

        this.index = 0;
        View childView = obtainChildView(index);
        addView(childView, childParams);

        // A single item stays static; no flip animations are set for it here.
        if (adapter.getCount() > 1) {
            setFlipAnimations(R.anim.anim_bottom_in, R.anim.anim_top_out);
            startFlipping();
        }

        if (getInAnimation() != null) {
            getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (animating) {
                        // An in-animation that starts while another is still marked running is
                        // cancelled.
                        animation.cancel();
                    }
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    index++;
                    // Example with 3 items: index goes 1, 2, then wraps back to 0.
                    if (index >= adapter.getCount()) {
                        index = 0;
                    }

                    View nextView = obtainChildView(index);
                    if (nextView.getParent() == null) {
                        addView(nextView, childParams);
                    }

                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    public void postStart() {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }

        // Posting runs startMarquee later from the view's message queue rather than during this
        // call.
        post(this::startMarquee);
    }

    public void release() {
        clearAnimation();
        if (getInAnimation() != null) {
            getInAnimation().cancel();
        }
        if (getOutAnimation() != null) {
            getOutAnimation().cancel();
        }
        stopFlipping();

        if (adapter != null) {
            adapter.clear();
        }

        removeAllViews();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public interface Adapter {
        void clear();
        View createView(Context context, int index);
        void bindView(int index, View view);
        int getCount();
    }
}
