// Stand-in for the card stack library's layout manager: lays the cards one over another, the top card (position
// f()) in front and up to the visible count behind it, each smaller by the scale interval and shifted by the
// translation interval towards the stack side; swiped cards are hidden. Swipes and rewinds move the top at once
// (no animation) and tell the listener; the card that first comes to the top is told as appeared too. Short names
// as the app calls them: s stack side, y visible count, x translation interval (dp), r scale interval, u swipe
// threshold, o max degree, n directions, l/m whether horizontal/vertical swipes are allowed, v swipeable method,
// p overlay interpolator, t next swipe, q next rewind.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CardStackLayoutManager extends LinearLayoutManager {
    final CardStackListener listener;
    private final float density;
    private int topPosition;
    private int appearedPosition = -1;
    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8f;
    private float scaleInterval = 0.95f;
    float swipeThreshold = 0.3f;
    float maxDegree = 20f;
    List<Direction> directions = Direction.e;
    boolean canScrollHorizontal = true;
    boolean canScrollVertical = true;
    SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    Interpolator overlayInterpolator;
    SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();
    RewindAnimationSetting rewindAnimationSetting = new RewindAnimationSetting.Builder().build();

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        super(context);
        this.listener = listener;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public int f() {
        return topPosition;
    }

    public void s(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    public void y(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public void x(float translationInterval) {
        this.translationInterval = translationInterval;
    }

    public void r(float scaleInterval) {
        this.scaleInterval = scaleInterval;
    }

    public void u(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    public void o(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    public void n(List<Direction> directions) {
        this.directions = directions;
    }

    public void l(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void m(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void v(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }

    public void p(Interpolator overlayInterpolator) {
        this.overlayInterpolator = overlayInterpolator;
    }

    public void t(SwipeAnimationSetting setting) {
        swipeAnimationSetting = setting;
    }

    public void q(RewindAnimationSetting setting) {
        rewindAnimationSetting = setting;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        int left = getPaddingLeft(), top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight(), height = getHeight() - top - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View card = getChildAt(i);
            int index = getPosition(card) - topPosition;
            card.setVisibility(index >= 0 && index < visibleCount ? View.VISIBLE : View.INVISIBLE);
            card.layout(left, top, left + width, top + height);
            card.setTranslationX(0);
            card.setRotation(0);
            float scale = (float) Math.pow(scaleInterval, Math.max(index, 0));
            card.setScaleX(scale);
            card.setScaleY(scale);
            float shift = stackFrom == StackFrom.None ? 0 : Math.max(index, 0) * translationInterval * density;
            card.setTranslationY(stackFrom == StackFrom.Top ? -shift : shift);
            card.setZ(visibleCount - index);
        }
        appeared();
    }

    /** Tells the listener of the top card, the first one included, once each time it comes to the top. */
    void appeared() {
        View top = findViewByPosition(topPosition);
        if (top != null && appearedPosition != topPosition) {
            appearedPosition = topPosition;
            listener.onCardAppeared(top, topPosition);
        }
    }

    /** Moves the top card off in the direction, and the next one to the top. */
    void swipe(Direction direction) {
        if (topPosition >= getItemCount()) {
            return;
        }
        View gone = findViewByPosition(topPosition);
        topPosition++;
        listener.onCardDisappeared(gone, topPosition - 1);
        listener.onCardSwiped(direction);
        requestLayout();
        appeared();
    }

    /** Brings the last swiped card back to the top. */
    void rewind() {
        if (topPosition == 0) {
            return;
        }
        topPosition--;
        listener.onCardRewound();
        requestLayout();
        appeared();
    }
}
