/*
 * Infinite pager that can be made non-scrollable and that settles touch interception with its
 * parent. When scrollable is false it neither intercepts nor consumes touches. When
 * parentIntercept is true, every dispatched event asks the parent not to intercept. Otherwise each
 * dispatch first re-allows interception, and onTouchEvent then blocks it only while a move is
 * mainly horizontal.
 */
package com.brivotec.chat.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brivotec.ui.widgets.viewpager.InfiniteViewPager;

public class ChatInfiniteViewPager extends InfiniteViewPager {
    public boolean scrollable = true;

    /**
     * Position of the last ACTION_DOWN, used to compare horizontal and vertical travel on
     * ACTION_MOVE.
     */
    public float lastX;
    public float lastY;
    /**
     * 为 true 时始终禁止父容器拦截触摸事件
     */
    public boolean parentIntercept = false;

    public ChatInfiniteViewPager(Context context) {
        super(context);
    }

    public ChatInfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void requestParentDisallowIntercept(boolean disallowIntercept) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With parentIntercept false, this clears any earlier block at the start of each event, so
        // onTouchEvent must request it again on every move.
        requestParentDisallowIntercept(parentIntercept);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable) {
            if (parentIntercept) {
                //由 dispatchTouchEvent 统一处理
            } else {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = ev.getX();
                        lastY = ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The parent is kept out only while horizontal travel exceeds vertical
                        // travel. A move of 30 px sideways and 10 px down blocks it; a move of 10
                        // px sideways and 30 px down lets the parent take the gesture.
                        boolean disallowIntercept = Math.abs(ev.getX() - lastX) > Math
                                .abs(ev.getY() - lastY);
                        requestParentDisallowIntercept(disallowIntercept);
                        break;
                    default:
                        // Up, cancel and any other action hand interception back to the parent.
                        requestParentDisallowIntercept(false);
                        break;
                }
            }
            return super.onTouchEvent(ev);
        } else {
            // Returning false leaves the event unconsumed.
            return false;
        }
    }

    public void setParentIntercept(boolean parentIntercept) {
        this.parentIntercept = parentIntercept;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
