/*
 * Overlays an activity with a full-size view that draws particle explosions of bitmaps.
 * explodeView maps a source view's visible rect into this view's coordinates and widens it by the
 * insets. It then shrinks the view away and passes its snapshot to explode, which starts one
 * ParticleExplosion animator and keeps it in particles for onDraw. Each end callback removes its
 * particle, recomputes exploding and notifies the listener once none remain.
 */
package com.share.max.particle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.ui.explode.BitmapUtils;
import app.ui.explode.ParticleExplosion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExplosionField extends View {
    public List<ParticleExplosion> particles = new ArrayList<>();
    /**
     * Pixel margins, horizontal then vertical, by which each explosion area is grown; initInsets
     * sets both to 32dp.
     */
    public int[] insets = new int[2];
    public OnExplodeCompleteListener onExplodeCompleteListener;
    public boolean exploding = false;

    public interface OnExplodeCompleteListener {
        void onExplodeComplete();
    }

    public ExplosionField(Context context) {
        super(context);
        initInsets();
    }

    public ExplosionField(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInsets();
    }

    public ExplosionField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInsets();
    }

    /**
     * Added last, this full-size child is drawn above the content already in the root.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        rootView.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
    }

    public void clear() {
        // Empties the list and redraws; exploding is left unchanged here.
        particles.clear();
        invalidate();
    }

    public void explode(Bitmap bitmap, Rect bound, long startDelay, long duration) {
        if (bitmap == null) {
            return;
        }

        exploding = true;
        ParticleExplosion particle = new ParticleExplosion(this, bitmap, bound);
        particle.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The ended animation is the ParticleExplosion itself, so this removes exactly
                // that particle.
                particles.remove(animation);
                exploding = !particles.isEmpty();
                if (!exploding && onExplodeCompleteListener != null) {
                    onExplodeCompleteListener.onExplodeComplete();
                }
            }
        });
        particle.setStartDelay(startDelay);
        particle.setDuration(duration);
        particle.start();
        particles.add(particle);
    }

    public void explodeView(View v) {
        Rect bound = new Rect();
        v.getGlobalVisibleRect(bound);

        int[] location = new int[2];
        getLocationOnScreen(location);
        // Example: a visible rect (100,200,300,400), this field at screen (0,50) and 64px insets
        // give (100,150,300,350), then (36,86,364,414).
        bound.offset(-1 * location[0], -1 * location[1]);
        bound.inset(-1 * insets[0], -1 * insets[1]);

        // The view shrinks and fades over 200ms after a 50ms delay, while its explosion starts at
        // 100ms and lasts 1024ms; if captureView returns null, only the fade runs.
        v.animate().setDuration(200).setStartDelay(50).scaleX(0).scaleY(0).alpha(0).start();
        explode(BitmapUtils.captureView(v), bound, 100, 1024);
    }

    public final void initInsets() {
        Arrays.fill(insets, BitmapUtils.dpToPx(32));
    }

    public boolean isExploding() {
        return exploding;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ParticleExplosion particle : particles) {
            particle.draw(canvas);
        }
    }

    public void setOnExplodeCompleteListener(OnExplodeCompleteListener listener) {
        this.onExplodeCompleteListener = listener;
    }
}
