/*
 * Shrinks a view from a start size into a target box at a given point, then after a short pause
 * fades it out and lets FadeOutListener remove it. Only a weak reference to the view is kept; the
 * fade step and the listener share it, and every delay runs on the main looper.
 */
package app.chatroom.rewardgift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.lang.ref.WeakReference;

/**
 * Flies a captured gift image from its origin to a target area, then fades it out and removes it.
 */
public class GiftFlyAnimator {
    public WeakReference<View> viewRef;

    public Handler handler;

    public GiftFlyAnimator() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The scale comes from the longer target side, and the position shifts along the other axis to
     * centre the image in the box. For example, flying a 600x400 image into a 120x100 seat gives
     * scale 0.2, a 120x80 image and a 10 px shift down.
     */
    public void flyTo(View view, Point originPoint, int width, int height, int toWith, int toHeight) {
        if (view == null || originPoint == null) {
            return;
        }

        viewRef = new WeakReference<>(view);
        int[] positon = new int[]{originPoint.x, originPoint.y};

        /* 开始位置 */
        float fromX = 0;
        float fromY = 0;

        /* 目标位置 */
        float toX;
        float toY;

        float scaleSize = toWith > toHeight ? (toWith * 1f / width) : (toHeight * 1f / height);
        float targetWidth = width * scaleSize;
        float targetHeight = height * scaleSize;

        /* 调整位置 */
        if (toWith > toHeight) {
            /* 需要width向height缩放 */
            float sizeScale = (toHeight - targetHeight) / 2f;
            positon[1] = (int) (positon[1] + sizeScale);
        } else {
            /* 需要height向width缩放 */
            float sizeScale = (toWith - targetWidth) / 2f;
            positon[0] = (int) (positon[0] + sizeScale);
        }
        toX = positon[0];
        toY = positon[1];

        try {
            ViewPropertyAnimator animator = viewRef.get().animate();
            // With the default pivot the view scales about its centre, so half the size lost to
            // scaling (width * (1 - scale) / 2) is subtracted to put the scaled top-left corner on
            // the target point.
            animator.scaleX(targetWidth / width)
                     .scaleY(targetHeight / height)
                     .translationX(toX - fromX - (width * (1 - targetWidth / width)) / 2)
                     .translationY(toY - fromY - (height * (1 - targetHeight / height)) / 2)
                     .setDuration(350)
                     .setListener(new AnimatorListenerAdapter() {
                         @Override
                         public void onAnimationEnd(Animator animation) {
                             fadeOutView();
                         }
                     })
                     .start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits 200 ms after the flight and then fades over 100 ms; the step is skipped if the view
     * has already been collected.
     */
    public final void fadeOutView() {
        handler.postDelayed(() -> {
            if (viewRef == null || viewRef.get() == null) return;

            viewRef.get().animate()
                    .alpha(0f)
                    .setDuration(100)
                    .setListener(new FadeOutListener(GiftFlyAnimator.this))
                    .start();
        }, 200);
    }

}
