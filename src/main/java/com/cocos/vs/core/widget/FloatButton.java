/*
 * Floating image button the user drags around the screen. ACTION_DOWN cancels any pending hide and
 * restores its look, ACTION_MOVE keeps it under the finger within screenWidth by screenHeight, and
 * ACTION_UP snaps it to the nearest edge, posts a delayed HIDE and treats a short move as a tap.
 * The handler then dims the button and slides half of it past the edge in edgeState. The touch
 * code, handler and click listener share edgeState, clickEnabled and the size read in onDraw, so
 * the first tap after a hide only re-enables clicks.
 */
package com.cocos.vs.core.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.util.DeviceUtils;

import com.cocos.lib.R;

public class FloatButton extends AppCompatImageView {

    /**
     * Subtracted from the raw screen coordinates while dragging, before the position is clamped.
     */
    public int xCorrection = 0;
    public int yCorrection = 0;
    /**
     * Bounds for drag clamping and edge snapping; init replaces these literal defaults.
     */
    public int screenWidth = 1080;
    public int screenHeight = 1920;
    public int defaultScreenWidth;
    public int defaultScreenHeight;
    /**
     * Finger position inside the view at ACTION_DOWN, so the grabbed point stays under the finger;
     * reset to 0 on ACTION_UP.
     */
    public float touchOffsetX;
    public float touchOffsetY;
    public int edgeState = 0;   //0:左边  1:右边  2:上边  3:下边
    public boolean clickEnabled = true;//隐藏后的第一次点击只用于恢复，不触发回调
    /**
     * Size read in onDraw; both stay 0 until the first draw, so clamping and snapping treat the
     * view as zero-sized until then.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Raw screen position at ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    public float downRawX;
    public float downRawY;

    public boolean isHaveGiftPackage = false;

    private static final int HIDE = 1;
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int UP = 2;
    private static final int DOWN = 3;

    public interface OnFloatScanClickListener {
        void floatScanClick();
    }
    public OnFloatScanClickListener scanClickListener;

    public FloatButton(Context context) {
        super(context);
        init(context);
    }

    public FloatButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * On HIDE, fades to 0.8 alpha and over 110 ms moves the view half past the edge stored in
     * edgeState, tilting it for every edge except DOWN.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HIDE) {
                ObjectAnimator.ofFloat(FloatButton.this, "alpha", 1.0f, 0.8f).setDuration(110).start();
                switch (edgeState) {
                    case LEFT:
                        // For LEFT, translationX goes from 0 to -viewWidth / 2, so a 120 px view
                        // ends at -60 with 60 px showing.
                        ObjectAnimator.ofFloat(FloatButton.this, "translationX", 0, 0 - viewWidth / 2).setDuration(110).start();
                        FloatButton.this.setRotation(30);
                        break;
                    case RIGHT:
                        ObjectAnimator.ofFloat(FloatButton.this, "translationX", screenWidth - viewWidth, screenWidth - viewWidth / 2).setDuration(110).start();
                        FloatButton.this.setRotation(330);
                        break;
                    case UP:
                        ObjectAnimator.ofFloat(FloatButton.this, "translationY", 0, 0 - viewHeight / 2).setDuration(110).start();
                        setIsHaveGiftPackage(isHaveGiftPackage);
                        FloatButton.this.setRotation(150);
                        break;
                    case DOWN:
                        ObjectAnimator.ofFloat(FloatButton.this, "translationY", screenHeight - viewHeight, screenHeight - viewHeight / 2).setDuration(110).start();
                        break;
                }
                // The next tap then only restores click handling and does not call the listener.
                clickEnabled = false;
            }
        }
    };

    /**
     * 隐藏按钮
     */
    public void postDelayedHide() {
        handler.sendEmptyMessageDelayed(HIDE, 500);
    }

    /**
     * Keeps a second copy of the screen size as defaults for updateScreenOrientation, and gates
     * scanClickListener on clickEnabled.
     */
    public final void init(Context context) {
        screenWidth = DeviceUtils.getScreenWidth(context);
        screenHeight = DeviceUtils.getAvailableScreenHeight(context);
        defaultScreenWidth = DeviceUtils.getScreenWidth(context);
        defaultScreenHeight = DeviceUtils.getAvailableScreenHeight(context);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickEnabled) {
                    if (scanClickListener != null) {
                        scanClickListener.floatScanClick();
                    }
                } else {
                    clickEnabled = true;
                }
            }
        });
    }

    /**
     * Landscape swaps the stored defaults, so 1080 by 1920 becomes 1920 by 1080; the button itself
     * is not moved.
     */
    public void updateScreenOrientation(boolean isPortrait, Context context) {
        if (isPortrait) {
            screenWidth = defaultScreenWidth;
            screenHeight = defaultScreenHeight;
        } else {
            screenWidth = defaultScreenHeight;
            screenHeight = defaultScreenWidth;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is not masked, so other fingers' pointer events match no case and go to the
        // superclass.
        int action = event.getAction();
        float x, y;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.setAlpha(1.0f);
                FloatButton.this.clearAnimation();
                handler.removeMessages(HIDE);
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Restores the front drawable and rotation 0, undoing what a hide set.
                this.setBackgroundResource(isHaveGiftPackage ? R.drawable.vs_gift_button_just : R.drawable.vs_service_button);
                FloatButton.this.setRotation(0);

                return true;
            case MotionEvent.ACTION_MOVE:
                this.setAlpha(1.0f);
                // Clamps so the whole view stays on screen: rawX 1050, offset 40 and a 120 px view
                // on a 1080 px screen give 1010, clamped to 960.
                y = event.getRawY() - touchOffsetY - yCorrection;
                x = event.getRawX() - touchOffsetX - xCorrection;
                if (x < 0) {
                    x = 0;
                } else if (x + viewWidth > screenWidth) {
                    x = screenWidth - viewWidth;
                }
                if (y < 0) {
                    y = 0;
                } else if (y + viewHeight > screenHeight) {
                    y = screenHeight - viewHeight;
                }
                this.setY(y);
                this.setX(x);

                invalidate();

                return true;
            case MotionEvent.ACTION_UP:
                float centerX = this.getX() + viewWidth / 2f;
                float centerY = this.getY() + viewHeight / 2f;
                int screenWidthHalf = screenWidth / 2;
                float screenheightBottom = screenHeight - centerY;
                // This test means centerY < 400, a 400 px band at the top; the bottom band mirrors
                // it using the distance to the bottom.
                if (screenheightBottom > screenHeight - 400) {
                    //屏幕范围偏上的部分，靠近顶部时吸附上边，否则吸附左右边
                    if (centerX > screenWidthHalf) {
                        // Compares distance to the top with distance to the right edge: on a 1080
                        // px screen, centre (1000, 100) is 80 from the right and snaps RIGHT,
                        // while (1000, 50) snaps UP.
                        if (centerY > screenWidth - centerX) {
                            setButtonWelt(RIGHT);
                        } else {
                            setButtonWelt(UP);
                        }
                    } else {
                        if (centerY > centerX) {
                            setButtonWelt(LEFT);
                        } else {
                            setButtonWelt(UP);
                        }
                    }
                } else if (screenheightBottom < 400) {
                    //屏幕范围偏下的部分，靠近底部时吸附下边，否则吸附左右边
                    if (centerX > screenWidthHalf) {
                        if (screenheightBottom > screenWidth - centerX) {
                            setButtonWelt(RIGHT);
                        } else {
                            setButtonWelt(DOWN);
                        }
                    } else {
                        if (screenheightBottom > centerX) {
                            setButtonWelt(LEFT);
                        } else {
                            setButtonWelt(DOWN);
                        }
                    }
                } else {
                    //屏幕中间的部分，右半边向右吸附，左半边向左吸附
                    if (centerX > screenWidthHalf) {
                        setButtonWelt(RIGHT);
                    } else {
                        setButtonWelt(LEFT);
                    }
                }
                handler.sendEmptyMessageDelayed(HIDE, 3000);
                touchOffsetX = 0;
                touchOffsetY = 0;
                this.setBackgroundResource(isHaveGiftPackage ? R.drawable.vs_gift_button_just : R.drawable.vs_service_button);
                // A move under 18 px on both axes counts as a tap. This case returns without
                // calling the superclass, so this performClick is what fires the click listener.
                if (Math.abs(event.getRawX() - downRawX) < 18 && Math.abs(event.getRawY() - downRawY) < 18) {
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * @param welt 靠边
     */
    private void setButtonWelt(int welt) {
        // Animates over 250 ms from the current x or y to the edge and records edgeState, which
        // the HIDE handler and setIsHaveGiftPackage read.
        switch (welt) {
            case LEFT:
                ObjectAnimator.ofFloat(this, "translationX", getX(), 0).setDuration(250).start();
                edgeState = LEFT;
                break;
            case RIGHT:
                ObjectAnimator.ofFloat(this, "translationX", getX(), screenWidth - viewWidth).setDuration(250).start();
                edgeState = RIGHT;
                break;
            case UP:
                ObjectAnimator.ofFloat(this, "translationY", getY(), 0).setDuration(250).start();
                edgeState = UP;
                break;
            case DOWN:
                ObjectAnimator.ofFloat(this, "translationY", getY(), screenHeight - viewHeight).setDuration(250).start();
                edgeState = DOWN;
                break;
        }
    }

    public void setFloatScanClick(OnFloatScanClickListener click) {
        scanClickListener = click;
    }

    /**
     * With a gift package: back drawable when at UP, front drawable otherwise; without one: the
     * service drawable.
     */
    public void setIsHaveGiftPackage(boolean isHaveGiftPackage) {
        this.isHaveGiftPackage = isHaveGiftPackage;
        this.setBackgroundResource(isHaveGiftPackage ? (edgeState == UP ? R.drawable.vs_gift_button_back : R.drawable.vs_gift_button_just) : R.drawable.vs_service_button);
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setxCorrection(int xCorrection) {
        this.xCorrection = xCorrection;
    }

    public void setyCorrection(int yCorrection) {
        this.yCorrection = yCorrection;
    }
}
