/*
 * Wraps an inflated score-bar layout in a PkProgressHolder and turns styled radius attributes into
 * corner radii for its inner CustomProcessView. The public methods pass start, stop, score updates
 * and state queries straight to that holder. When the view is reattached while the holder reports
 * progress running, the divider animation is loaded again.
 */
package com.brivotec.chat.widgets.process;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.brivotec.chat.R;
import com.brivotec.chat.widgets.ChatProgressView;

import app.chat.pk.ui.PkProgressHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ScoreProcessView extends FrameLayout
{

    public final PkProgressHolder processController;

    public ScoreProcessView(Context context) {
        this(context, (AttributeSet)null, 2, (DefaultConstructorMarker)null);
    }

    public ScoreProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this view given as root, the layout is attached here and this view itself is
        // returned, so later lookups search these children.
        View rootView = View.inflate(this.getContext(), R.layout.layout_scores_process_view, this);
        this.processController = new PkProgressHolder(rootView);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScoreProcessView);
        float radius = typedArray.getDimension(R.styleable.ScoreProcessView_radius,
                (float)0);
        float radiusTopLeft = typedArray.getDimension(
                R.styleable.ScoreProcessView_radius_top_left, (float)0);
        float radiusTopRight = typedArray.getDimension(
                R.styleable.ScoreProcessView_radius_top_right, (float)0);
        float radiusBottomLeft = typedArray.getDimension(
                R.styleable.ScoreProcessView_radius_bottom_left, (float)0);
        float radiusBottomRight = typedArray.getDimension(
                R.styleable.ScoreProcessView_radius_bottom_right, (float)0);
        // A uniform radius overrides the per-corner radii
        float[] leftRadii = radius > (float)0
                ? new float[]{radius, radius, 0.0F, 0.0F, 0.0F, 0.0F, radius, radius}
                : new float[]{radiusTopLeft, radiusTopLeft, 0.0F, 0.0F, 0.0F, 0.0F, radiusBottomLeft, radiusBottomLeft};
        // Left radii fill only the top-left and bottom-left pairs and right radii only the
        // top-right and bottom-right pairs, so the two segments meet with square inner corners;
        // radius 8 gives left {8,8,0,0,0,0,8,8}. A radius of zero or below falls back to the
        // per-corner values, each defaulting to 0.
        float[] rightRadii = radius > (float)0
                ? new float[]{0.0F, 0.0F, radius, radius, radius, radius, 0.0F, 0.0F}
                : new float[]{0.0F, 0.0F, radiusTopRight, radiusTopRight, radiusBottomRight, radiusBottomRight, 0.0F, 0.0F};
        // The view with this id must be a CustomProcessView, or the cast throws
        // ClassCastException.
        View processView = rootView.findViewById(R.id.pk_progress_view);
        ((CustomProcessView)processView).setRadius(leftRadii, rightRadii);
        // Recycled only after every attribute has been read.
        typedArray.recycle();
    }

    // Bridge constructor for Kotlin default arguments; bit 2 means "attrs not given".
    public ScoreProcessView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs);
    }

    public final boolean isProcessing() {
        return this.processController.isProgressRunning();
    }

    public final void start() {
        this.processController.startProgress();
    }

    public final void stop() {
        this.processController.stopProgress();
    }

    public final void updateScores(int leftScores, int rightScores) {
        this.processController.updateProgress(leftScores, rightScores);
    }

    public final ChatProgressView getProcessView() {
        return this.processController.getProgressView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.isProcessing()) {
            this.processController.loadDividerAnimation();
        }
    }
}
