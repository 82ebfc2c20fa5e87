/*
 * Draws a row of bottom-aligned bars and, while running, animates their heights as a wave. A
 * Handler message loop calls advance every pointerSpeed milliseconds; advance sets each bar height
 * from a sine of a shared phase and redraws. stopAnimation ends the loop and resets the bars to a
 * rising staircase. Bar count, width and speed come from XML attributes, while spacing and heights
 * are computed from the view size in onSizeChanged.
 */
package com.brivotec.chat.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.brivotec.chat.R;

import app.core.ui.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VoiceWaveView extends View {

    /**
     * Holds the view weakly so queued messages do not keep it alive. A message arriving after the
     * view is collected is dropped.
     */
    public static class AnimationHandler extends Handler {

        public WeakReference<VoiceWaveView> viewRef;

        public AnimationHandler(VoiceWaveView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VoiceWaveView view = this.viewRef.get();
            if (view != null) {
                view.advance();
            }
        }
    }

    public static class Pointer {

        /**
         * Bar height in pixels, measured up from bottomY.
         */
        public float height;

        public Pointer(float height) {
            this.height = height;
        }

        public float getHeight2() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }
    }

    public int pointerColor;
    public int pointerNum;
    public float pointerWidth;
    public float pointerSpacing;
    public int pointerSpeed;

    public List<Pointer> pointers;
    public Paint paint;
    public Handler handler;

    /**
     * Shared baseline y of all bars: view height minus bottom padding.
     */
    public float bottomY;
    public float drawX;

    /**
     * Wave phase in radians, advanced by 0.1 per frame.
     */
    public float phase;
    public boolean running;


    public VoiceWaveView(Context context) {
        super(context);
        this.pointers = new ArrayList<>();
        this.pointerColor = Color.RED;
        this.running = false;
        this.phase = 0;

        initAttributes(context, null);
    }

    public VoiceWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.pointers = new ArrayList<>();
        this.pointerColor = Color.RED;
        this.running = false;
        this.phase = 0;

        initAttributes(context, attrs);
    }

    public VoiceWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.pointers = new ArrayList<>();
        this.pointerColor = Color.RED;
        this.running = false;
        this.phase = 0;

        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, @Nullable AttributeSet attrs) {
        // Without attributes, pointerNum and pointerWidth stay 0, so no bars are built or drawn.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VoiceWaveView);
            try {
                this.pointerColor = ta.getColor(R.styleable.VoiceWaveView_pointer_color, Color.RED);
                this.pointerNum = ta.getInt(R.styleable.VoiceWaveView_pointer_num, 4);
                // The width attribute is in dp and is converted to pixels here.
                this.pointerWidth = DisplayUtils.dpToPx(getContext(), ta.getFloat(R.styleable.VoiceWaveView_pointer_width, 5));
                this.pointerSpeed = ta.getInt(R.styleable.VoiceWaveView_pointer_speed, 70);
            } finally {
                ta.recycle();
            }
        }

        // Created after the color is read. setPointerColor relies on it existing.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(pointerColor);

    }

    public final void initPointers() {
        bottomY = getHeight() - getPaddingBottom();

        if (pointers != null) {
            pointers.clear();
        }

        if (pointerNum <= 0) {
            return;
        }

        // Static staircase: with 4 bars and 100 px of content height, the heights are 25, 50, 75
        // and 100.
        double delta = 1.0 / pointerNum;
        for (int i = 0; i < pointerNum; i++) {
            float h = (float) ((i + 1) * delta * (getHeight() - getPaddingBottom() - getPaddingTop()));
            pointers.add(new Pointer(h));
        }
    }


    public void advance() {
        if (!running) {
            return;
        }

        for (int i = 0; i < pointers.size(); i++) {
            // Offsetting by the bar index puts each bar at a different point of the sine wave.
            // Taking the absolute value keeps heights between 0 and the full content height.
            float x = (float) Math.abs(Math.sin(phase + i));
            float h = (bottomY - getPaddingTop()) * x;
            pointers.get(i).setHeight(h);
        }

        // Schedules the next frame, so the loop continues until running is false or the messages
        // are removed.
        handler.sendEmptyMessageDelayed(0, pointerSpeed);
        invalidate();
        phase += 0.1;
    }

    public void startAnimation() {
        if (handler == null) {
            handler = new AnimationHandler(this);
        } else {
            // Clears a pending frame so a restart does not run two loops.
            handler.removeCallbacksAndMessages(null);
        }

        phase = 0.0f;
        // The first frame is handled later on the handler's looper, by which time running has been
        // set.
        handler.sendEmptyMessage(0);
        running = true;

    }

    public void stopAnimation() {
        try {
            running = false;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                // Dropping the handler makes the next startAnimation create a new one.
                handler = null;
            }
            // Restores the staircase heights so the stopped view does not keep the last wave
            // frame.
            initPointers();
            invalidate();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawX = 0 + getPaddingLeft();
        for (int i = 0; i < pointers.size(); i++) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A corner radius of half the width rounds the bar ends. The float drawRoundRect
                // overload needs API 21, so older versions draw plain rectangles.
                canvas.drawRoundRect(drawX, bottomY - pointers.get(i).getHeight2(), drawX + pointerWidth, bottomY, pointerWidth / 2,
                        pointerWidth / 2, paint);
            } else {
                canvas.drawRect(drawX, bottomY - pointers.get(i).getHeight2(), drawX + pointerWidth, bottomY, paint);
            }

            drawX = drawX + pointerWidth + pointerSpacing;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initPointers();
        // Spreads the leftover content width evenly over the gaps. For example, 200 px of content
        // with 4 bars of 10 px gives (200 - 40) / 3, about 53.3 px per gap.
        pointerSpacing = (getWidth() - getPaddingLeft() - getPaddingRight() - pointerWidth * pointerNum) / (pointerNum - 1);
    }


    public void setPointerColor(int pointerColor) {
        this.pointerColor = pointerColor;
        // Takes effect on the next draw, since no invalidate is requested.
        paint.setColor(pointerColor);
    }
}
