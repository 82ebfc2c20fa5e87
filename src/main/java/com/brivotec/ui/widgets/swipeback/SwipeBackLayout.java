/*
 * Lets the user drag a screen's content to the right to dismiss it. onInterceptTouchEvent records
 * the down point and claims the gesture once the finger moves right past the touch slop with
 * little vertical travel. onTouchEvent then scrolls contentParent with the finger and, on release,
 * animates it either back or out through the shared Scroller. computeScroll steps that animation,
 * reports progress through notifySlide, and calls activity.onBackPressed once an out-animation
 * ends with finishPending set. onLayout rescans the child ViewPagers, so a swipe on a pager past
 * its first page is left to the pager.
 */
package com.brivotec.ui.widgets.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import app.util2.Logger;

import com.brivotec.ui.R;

import java.util.LinkedList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout
{
	public static final String TAG = SwipeBackLayout.class.getSimpleName();

	/**
	 * Width from the last changed layout; scrollOut and the release threshold in onTouchEvent both
	 * use it.
	 */
	public int layoutWidth;
	public Drawable shadow;

	/**
	 * Raw screen coordinates of the last ACTION_DOWN seen in onInterceptTouchEvent; onTouchEvent
	 * measures total travel from them.
	 */
	public int downX;
	public int downY;

	public int touchSlop;

	/**
	 * Raw X of the previous move, so onTouchEvent scrolls by the step since the last event rather
	 * than by the total travel.
	 */
	public int lastX;

	/**
	 * Set once a move passes the slop test in onTouchEvent and cleared on release; the content
	 * scrolls only while this is true.
	 */
	public boolean dragging;


	public View contentParent;

	public Scroller scroller;

	public List<ViewPager> viewPagers = new LinkedList<>();

	public Activity activity;

	public View edgeView;

	public SlideStrategy slideStrategy;

	public InterceptListener interceptListener;

	public OnSlideListener onSlideListener;

	public boolean disableSwipe = false;

	public interface SlideStrategy
	{
		boolean shouldSlide( MotionEvent event );
	}

	public interface InterceptListener
	{
		boolean intercept( MotionEvent event );
	}

	public interface OnSlideListener
	{
		void onSlide( float percent );
	}

	/**
	 * When true, the end of the running scroller animation closes the screen through
	 * activity.onBackPressed.
	 */
	public boolean finishPending;

	public SwipeBackLayout( Context context, AttributeSet attrs )
	{
		this( context, attrs, 0 );
	}

	public SwipeBackLayout( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		ViewConfiguration configuration = ViewConfiguration.get( context );
		touchSlop = configuration.getScaledTouchSlop();

		scroller = new Scroller( context, new AccelerateDecelerateInterpolator() );

		shadow = getResources().getDrawable( R.drawable.shadow_left );
		// Alpha 150 of 255 dims the edge shadow to a bit under 60 percent.
		shadow.setAlpha( 150 );
	}

	private void setContentView( View contentView )
	{
		contentParent = (View)contentView.getParent();
	}

	/**
	 * Divisor for notifySlide; 0 means not read yet, so the first call takes contentParent's width
	 * and keeps it.
	 */
	public float slideWidth = 0;

	public final void notifySlide()
	{
		if ( slideWidth == 0 )
		{
			slideWidth = contentParent.getWidth();
		}
		// The drag scrolls to negative X, hence the absolute value: slideWidth 1080 and scrollX
		// -540 give percent 0.5.
		float distance = Math.abs( contentParent.getScrollX() );
		float percent = distance / slideWidth;
		if ( onSlideListener != null )
			onSlideListener.onSlide( percent );
	}

	public final void findViewPagers( List<ViewPager> viewPagers, ViewGroup viewGroup )
	{
		int count = viewGroup.getChildCount();
		for ( int i = 0; i < count; ++i )
		{
			View v = viewGroup.getChildAt( i );
			if ( v instanceof ViewPager )
			{
				viewPagers.add( (ViewPager)v );
			}
			else if ( v instanceof ViewGroup )
			{
				// Recursion goes only into containers that are not pagers, so a pager nested
				// inside another pager is not collected.
				findViewPagers( viewPagers, (ViewGroup)v );
			}
		}
	}

	/**
	 * Returns the first pager whose on-screen bounds contain the event's raw point, or null when
	 * there are no pagers.
	 */
	public final ViewPager findViewPagerAt( List<ViewPager> viewPagers, MotionEvent event )
	{
		if ( viewPagers == null || viewPagers.size() == 0 )
			return null;

		Rect rect = new Rect();
		int[] loc = new int[2];
		for ( ViewPager v : viewPagers )
		{
			v.getLocationOnScreen( loc );
			rect.set( loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight() );
			if ( rect.contains( (int)event.getRawX(), (int)event.getRawY() ) )
			{
				return v;
			}
		}

		return null;
	}

	@Override
	public void computeScroll()
	{
		if ( scroller.computeScrollOffset() )
		{
			// Each frame moves contentParent to the scroller's current offset and posts another
			// invalidate, which brings computeScroll back until the scroller stops.
			contentParent.scrollTo( scroller.getCurrX(), scroller.getCurrY() );
			postInvalidate();

			notifySlide();

			if ( scroller.isFinished() )
			{
				if ( finishPending )
					activity.onBackPressed();
			}
		}
	}

	public final boolean isInEdgeArea( MotionEvent event )
	{
		if ( edgeView == null )
			return false;

		int rawY = (int)event.getRawY();
		int[] coor = new int[2];
		edgeView.getLocationOnScreen( coor );

		// The band reaches 30 px beyond edgeView above and below: for a view at y 200 with height
		// 100, raw Y from 170 up to but not including 330 counts.
		return rawY >= coor[1] - 30 && rawY < coor[1] + edgeView.getHeight() + 30;
	}

	@Override
	public void dispatchDraw( Canvas canvas )
	{
		super.dispatchDraw( canvas );
		if ( shadow != null && contentParent != null )
		{
			// The shadow sits just left of contentParent's left edge, as wide as the drawable and
			// as tall as contentParent.
			int left = contentParent.getLeft() - shadow.getIntrinsicWidth();
			int right = left + shadow.getIntrinsicWidth();
			int top = contentParent.getTop();
			int bottom = contentParent.getBottom();
			shadow.setBounds( left, top, right, bottom );
			shadow.draw( canvas );
		}
	}

	public final void scrollBack()
	{
		int startScroll = contentParent.getScrollX();
		// Scrolls by minus the current offset, so the 350 ms animation ends at offset 0.
		scroller.startScroll( contentParent.getScrollX(), 0, -startScroll, 0, 350 );
		postInvalidate();
	}

	public void scrollOut()
	{
		finishPending = true;
		int startScroll = contentParent.getScrollX();
		// Ends at -(layoutWidth - 1): with width 1080 and scrollX -300, dx is -779 and the end
		// offset is -1079.
		scroller.startScroll( contentParent.getScrollX(), 0, -( layoutWidth + startScroll ) + 1, 0, 350 );
		postInvalidate();
	}

	public SwipeBackLayout setEdgeView( View edgeView )
	{
		this.edgeView = edgeView;
		return this;
	}

	public final boolean shouldInterceptByStrategy( MotionEvent event )
	{
		if ( slideStrategy == null )
			return false;

		return slideStrategy.shouldSlide( event );
	}

	@Override
	public boolean onInterceptTouchEvent( MotionEvent event )
	{
		ViewPager viewPager = findViewPagerAt( viewPagers, event );
		// A pager past its first page, a disabled swipe, a true from the strategy or a touch in
		// the edge band each leave interception to FrameLayout's default, so no swipe starts here.
		if ( ( viewPager != null && viewPager.getCurrentItem() != 0 ) || disableSwipe ||
				shouldInterceptByStrategy( event ) || isInEdgeArea( event ) )
			return super.onInterceptTouchEvent( event );

		// A listener returning true vetoes interception for this event.
		if ( interceptListener != null && interceptListener.intercept( event ) )
		{
			return false;
		}

		switch ( event.getAction() )
		{
			case MotionEvent.ACTION_DOWN:
				lastX = downX = (int)event.getRawX();
				downY = (int)event.getRawY();
				break;

			case MotionEvent.ACTION_MOVE:
				int moveX = (int)event.getRawX();
				int moveY = (int)event.getRawY();
				int deltaX = moveX - downX;
				int deltaY = moveY - downY;

				// Only a rightward move beyond the slop, with vertical travel under it, claims the
				// gesture; leftward or steep moves stay with the children.
				if ( deltaX > touchSlop && Math.abs( deltaY ) < touchSlop )
					return true;
				break;
		}

		return super.onInterceptTouchEvent( event );
	}

	@Override
	public void onLayout( boolean changed, int left, int top, int right, int bottom )
	{
		super.onLayout( changed, left, top, right, bottom );
		if ( changed )
		{
			// The width and the pager list are refreshed only when the bounds change.
			layoutWidth = getWidth();

			//setup ViewPagers.
			viewPagers.clear();
			findViewPagers( viewPagers, this );
			Logger.infoTagged( TAG, "swipe layout Layout : ViewPager size = " + viewPagers.size() );
		}
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		switch ( event.getAction() )
		{
			case MotionEvent.ACTION_MOVE:
			{
				int moveX = (int)event.getRawX();
				int moveY = (int)event.getRawY();
				// Moving right makes deltaX negative, and scrollBy with a negative X shifts the
				// content to the right.
				int deltaX = lastX - moveX;
				lastX = moveX;

				if ( moveX - downX > touchSlop && Math.abs( moveY - downY ) < touchSlop )
					dragging = true;

				// While the finger is left of the down point, moves do not scroll the content.
				if ( moveX - downX >= 0 && dragging )
				{
					contentParent.scrollBy( deltaX, 0 );
					notifySlide();
				}
				break;
			}

			case MotionEvent.ACTION_UP:
			{
				dragging = false;
				// The threshold is a quarter of the width: with layoutWidth 1080, a scrollX of
				// -270 or less finishes, while a shorter drag springs back.
				if ( contentParent.getScrollX() <= -layoutWidth / 4 )
				{
					finishPending = true;
					scrollOut();
				}
				else
				{
					scrollBack();
					finishPending = false;
				}
				break;
			}

		}
		// Every event is consumed, including actions this switch ignores.
		return true;
	}

	public void setDisableSwipe( boolean disableSwipe )
	{
		this.disableSwipe = disableSwipe;
	}

	public void setInterceptListener( InterceptListener interceptListener )
	{
		this.interceptListener = interceptListener;
	}

	public void setOnSlideListener( OnSlideListener onSlideListener )
	{
		this.onSlideListener = onSlideListener;
	}

	public void setSlideStrategy( SlideStrategy slideStrategy )
	{
		this.slideStrategy = slideStrategy;
	}
}
