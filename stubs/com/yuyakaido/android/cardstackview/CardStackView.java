// Stand-in for the card stack library's view: a RecyclerView laid out by a CardStackLayoutManager. The top card
// follows a horizontal drag (the listener hears onCardDragging) and is swiped when let go past the threshold,
// else it returns (onCardCanceled). c() swipes the top card in the direction of the layout manager's swipe
// setting, b() rewinds.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CardStackView extends RecyclerView {
    private float downX;
    private boolean dragging;

    public CardStackView(Context context) {
        super(context);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private CardStackLayoutManager manager() {
        return getLayoutManager() instanceof CardStackLayoutManager ? (CardStackLayoutManager) getLayoutManager() : null;
    }

    public void c() {
        CardStackLayoutManager manager = manager();
        if (manager != null && manager.swipeableMethod != SwipeableMethod.Manual && manager.swipeableMethod != SwipeableMethod.None) {
            // The top card leaves at once here, with no animation; the library's swipe animates it
            // off using the swipe setting.
            manager.swipe(manager.swipeAnimationSetting.direction);
        }
    }

    public void b() {
        CardStackLayoutManager manager = manager();
        if (manager != null) {
            manager.rewind();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        CardStackLayoutManager manager = manager();
        // Only horizontal drags move the card here; the library's card stack can also follow and
        // swipe vertical drags when they are allowed.
        if (manager == null || !manager.canScrollHorizontal
                || (manager.swipeableMethod != SwipeableMethod.Manual && manager.swipeableMethod != SwipeableMethod.AutomaticAndManual)) {
            return super.onTouchEvent(e);
        }
        View top = manager.findViewByPosition(manager.f());
        float dx = e.getX() - downX;
        Direction direction = dx < 0 ? Direction.Left : Direction.Right;
        float ratio = getWidth() == 0 ? 0 : Math.min(1f, Math.abs(dx) / getWidth());
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                dragging = top != null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    top.setTranslationX(dx);
                    top.setRotation(manager.maxDegree * dx / Math.max(getWidth(), 1));
                    manager.listener.onCardDragging(direction, ratio);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (e.getActionMasked() == MotionEvent.ACTION_UP && ratio > manager.swipeThreshold && manager.directions.contains(direction)) {
                        manager.swipe(direction);
                    } else {
                        top.setTranslationX(0);
                        top.setRotation(0);
                        manager.listener.onCardCanceled();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(e);
        }
    }
}
