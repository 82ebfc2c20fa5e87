/*
 * Draws an overlay over a cover image chosen by an integer state. State 0 draws
 * DownloadPlayOverlay or PlayOverlay, 1 a DelegatingOverlay, 2 DownloadProgressOverlay and 3
 * PlayOverlay. State 4 keeps the previous overlay while hide leaves the view GONE, and 5 draws a
 * wrapped finish overlay. The show, hide, reset and restore methods change the state and trigger
 * redraws; onDraw picks the overlay, stores it in stateDrawer and draws it with a Bundle of sizes
 * and progress. Touch handling from setOnItemClickListener asks that same overlay which region was
 * hit.
 */
package com.share.max.widgets.videocover;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.ui.cover.overlay.DelegatingOverlay;
import app.ui.cover.overlay.DownloadPlayOverlay;
import app.ui.cover.overlay.DownloadProgressOverlay;
import app.ui.cover.overlay.FinishActionsOverlay;
import app.ui.cover.overlay.FinishTwoButtonsOverlay;
import app.ui.cover.overlay.OverlayLayer;
import app.ui.cover.overlay.PlayOverlay;
import app.base.ui.widgets.cover.overlay.wrap.OverlayWrapper;
import app.core.ui.DisplayUtils;
import app.util2.Logger;
import com.share.max.R;

public class VideoCoverView extends AppCompatImageView {
    public interface ItemClickListener {
        void onItemClick(int index);
    }

    /**
     * Starts at 0, and only setCurrentState changes it, so onDraw's overlay follows the latest
     * show, hide, reset or restore call.
     */
    public int currentState = 0;
    public float totalProgress = 100;
    public float currentProgress = 0;
    /**
     * Last ACTION_DOWN position in view pixels, filled only while an item click listener is set.
     */
    public int[] actionDownLocation = new int[2];
    public ItemClickListener itemClickListener;
    public boolean showFollow = false;
    public boolean showDownload = true;
    public Object customTag;
    public Bundle drawBundle;

    /**
     * The overlay chosen by the most recent onDraw; hitTest reads it, so hits match what is on
     * screen.
     */
    public OverlayLayer stateDrawer;
    public int minHeight;


    public VideoCoverView(Context context) {
        this(context, null);
    }

    public VideoCoverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        // 55 dp is the lower bound that onMeasure enforces on the height.
        minHeight = DisplayUtils.dp2px(context, 55);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.VideoCoverView_Layout);
        // the attribute values are read but not used
        t.getDimensionPixelSize(4, DisplayUtils.dp2px(context, 55f));
        t.getDimensionPixelSize(2, minHeight);
        t.getDimensionPixelSize(3, DisplayUtils.dp2px(context, 20f));

        t.getDrawable(5);
        t.getDrawable(1);
        t.getDrawable(0);

        t.getColor(6, -1);
        t.getDimensionPixelSize(7, DisplayUtils.dp2px(context, 3f));
        t.recycle();
    }

    public boolean isFollowState() {
        return currentState == 5;
    }

    /**
     * Returns the overlay's region index for the point, or -1 when nothing has been drawn yet.
     */
    public final int hitTest(float eventX, float eventY) {
        if (stateDrawer != null) {
            return stateDrawer.hitTest(eventX, eventY);
        }
        return -1;
    }

    public int[] getActionDownLocation() {
        return actionDownLocation;
    }

    public int getCurrentState() {
        return currentState;
    }

    public Object getCustomTag() {
        return customTag;
    }

    public void restoreState() {
        setVisibility(View.VISIBLE);
        setClickable(true);
        Logger.debug("currentState:" + currentState);
        // States 1 and 2 fall back to 0 and state 4 to 3, while other states keep their value. The
        // view is made visible and clickable in every case.
        switch (currentState) {
            case 1:
            case 2:
                setCurrentState(0);
                break;
            case 4:
                setCurrentState(3);
                break;
            default:
                break;
        }
    }


    public void showFollow() {
        setVisibility(VISIBLE);
        setClickable(true);
        setCurrentState(5);
    }

    public void hideFollow() {
        showFollow = false;
        invalidate();
    }

    private void setCurrentState(int currentState) {
        this.currentState = currentState;
        // Only hide sets state 4, and it has already made the view GONE.
        if (currentState != 4) {
            invalidate();
        }
    }

    public void reset() {
        if (currentState == 1) {
            //loading 中 不影响
            return;
        }
        setCurrentState(0);
    }

    public void setCustomTag(Object customTag) {
        this.customTag = customTag;
    }

    public void setDownloadCurrentProgress(float progress) {
        // Clamps into 0..totalProgress, so with a total of 100, -5 becomes 0 and 130 becomes 100.
        // The value is drawn only in state 2.
        if (progress < 0) {
            progress = 0;
        }
        currentProgress = progress > totalProgress ? totalProgress : progress;
        invalidate();
    }

    public void setDownloadTotalProgress(float progress) {
        // Neither re-clamps currentProgress nor redraws, so set the total before the current
        // progress.
        totalProgress = progress;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        setOnTouchListener(new OnTouchListener() {

            public PointF touchStart;
            public long touchStartTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without a listener the event is left unhandled, so normal view touch handling
                // applies.
                if (VideoCoverView.this.itemClickListener == null)
                    return false;
                boolean handled = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStart = new PointF(event.getX(), event.getY());
                        actionDownLocation[0] = (int) touchStart.x;
                        actionDownLocation[1] = (int) touchStart.y;
                        touchStartTime = System.currentTimeMillis();
                        // A press is claimed only when it lands on an overlay region.
                        if (-1 != hitTest(touchStart.x, touchStart.y)) {
                            handled = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        long touchEndTime = System.currentTimeMillis();
                        long touchTime = touchEndTime - touchStartTime;
                        int allowJitter = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                        float jitter = Math.abs(touchStart.x - event.getX());
                        float jitter1 = Math.abs(touchStart.y - event.getY());
                        // A tap must be shorter than the jump-tap timeout and move no more than
                        // the touch slop on either axis.
                        if (touchTime < ViewConfiguration.getJumpTapTimeout()
                                && jitter <= allowJitter
                                && jitter1 <= allowJitter) {
                            int hit = hitTest(event.getX(), event.getY());
                            if (VideoCoverView.this.itemClickListener != null) {
                                // The listener is called even for a miss, receiving -1; only a hit
                                // marks the event handled.
                                VideoCoverView.this.itemClickListener.onItemClick(hit);
                            }
                            if (hit != -1) {
                                handled = true;
                            }
                        }
                        break;
                }
                return handled;
            }
        });
    }

    public void showDownloadStart() {
        // Ignored in states 1 and 4; otherwise the view is shown, made clickable and moved to
        // state 2.
        if (currentState != 1
                && currentState != 4) {
            setVisibility(View.VISIBLE);
            setClickable(true);
            setCurrentState(2);
        }
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        // Unlike the other show methods, this leaves the view not clickable.
        setClickable(false);
        setCurrentState(1);
    }

    public void hide() {
        setVisibility(View.GONE);
        setClickable(false);
        setCurrentState(4);
    }

    public void showDownloading() {
        if (currentState != 1
                && currentState != 4) {
            setVisibility(View.VISIBLE);
            setClickable(true);
            setCurrentState(3);
        }
    }


    public void setShowDownload(boolean showDownload) {
        this.showDownload = showDownload;
    }


    public void setShowFollow(boolean showFollow) {
        this.showFollow = showFollow;
    }


    public void stopDownload() {
        // Acts only if the last overlay is the DelegatingOverlay built for state 1. It shows the
        // delegate again and, unless the view is hidden, restoreState moves state 1 back to 0.
        if (stateDrawer instanceof DelegatingOverlay) {
            ((DelegatingOverlay) stateDrawer).showDelegate();
            if (currentState != 4) {
                restoreState();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Ends any state 1 overlay through stopDownload before the view leaves the window.
        stopDownload();
        clearAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A fresh Bundle each frame carries the view size to the overlay; state 2 adds the
        // progress values.
        drawBundle = new Bundle();
        drawBundle.putInt("viewWidth", getWidth());
        drawBundle.putInt("viewHeight", getHeight());
        switch (currentState) {
            case 0:
                if (showDownload)
                    stateDrawer = new DownloadPlayOverlay();
                else
                    stateDrawer = new PlayOverlay();
                break;
            case 1:
                // Built once and kept across frames while in state 1, with its delegate hidden;
                // states 0, 2, 3 and 5 build a new overlay on every draw.
                if (!(stateDrawer instanceof DelegatingOverlay)) {
                    stateDrawer = new DelegatingOverlay();
                    stateDrawer.attach(VideoCoverView.this);
                    ((DelegatingOverlay) stateDrawer).hideDelegate();
                }
                break;
            case 2:
                stateDrawer = new DownloadProgressOverlay();
                drawBundle.putFloat("current_progress", currentProgress);
                drawBundle.putFloat("total_progress", totalProgress);
                break;
            case 3:
                stateDrawer = new PlayOverlay();
                break;
            case 4:
                break;
            case 5:
                if (showFollow) {
                    stateDrawer = new OverlayWrapper(new FinishActionsOverlay());
                } else {
                    stateDrawer = new OverlayWrapper(new FinishTwoButtonsOverlay());
                }

                break;
        }

        if (stateDrawer != null) {
            // attach runs before every draw, including for an overlay kept from an earlier frame.
            stateDrawer.attach(VideoCoverView.this);
            stateDrawer.draw(canvas, drawBundle);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A height spec of 30 dp still measures 55 dp, since the height is raised to at least
        // minHeight whatever the spec mode.
        if (height < minHeight) {
            height = minHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
