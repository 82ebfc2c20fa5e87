/*
 * Keeps touches inside the chat list by default and gives them to the parent only for a long,
 * nearly level horizontal drag.
 */
package com.brivotec.chat.chatroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ChatMsgRecyclerView extends RecyclerView {
	public int downX;
	public int downY;
	/**
	 * Recomputed in onSizeChanged as a quarter of the width. For example, a width of 1080 gives
	 * 270.
	 */
	public int swipeThreshold = getWidth() >> 2;

	public ChatMsgRecyclerView(Context context) {
		super(context);
	}

	public ChatMsgRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		swipeThreshold = w >> 2;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Every intercept check asks the parent not to steal the gesture. onTouchEvent may later
		// lift this.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) e.getX();
				downY = (int) e.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				int moveY = (int) e.getY();
				int moveX = (int) e.getX();

				// Both distances are measured from the down point, not from the last move. With a
				// threshold of 270, a drag of dx 300 and dy 10 releases the parent, while dy 40
				// keeps the list in control.
				int distanceX = moveX - downX;
				int distanceY = moveY - downY;

				// let the parent take over mostly horizontal swipes
				if (Math.abs(distanceX) > swipeThreshold && Math.abs(distanceY) < 30) {
					getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
		}
		return super.onTouchEvent(e);
	}
}
