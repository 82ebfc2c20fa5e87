/*
 * Draws a row of dots for an InfiniteViewPager, one per real page, and draws the current page's
 * dot again in the selected colour. setViewPager registers this view as the pager's page-change
 * listener. onPageSelected stores the raw position and redraws, and onDraw reduces that position
 * modulo the adapter's real count. Measuring and drawing share one geometry: dot centres sit 5
 * radii apart, which leaves a gap of 3 radii between dots. The adapter must be an
 * InfinitePagerAdapter, because getAdapter casts to it.
 */
package com.brivotec.ui.widgets.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import app.common.widget.pager.adapter.InfinitePagerAdapter;

public class PageIndicator extends View implements ViewPagerEx.OnPageChangeListener
{

	public final Paint unselectedPaint = new Paint( Paint.ANTI_ALIAS_FLAG );

	public final Paint selectedPaint = new Paint( Paint.ANTI_ALIAS_FLAG );

	/**
	 * Dot radius in pixels; initPaints sets 3 dp, for example 6 px at density 2.
	 */
	public float radius;
	public int currentPosition;

	public InfiniteViewPager viewPager;

	public PageIndicator( Context context )
	{
		super( context );
		initPaints( context );
	}

	public PageIndicator( Context context, @Nullable AttributeSet attrs )
	{
		super( context, attrs );
		initPaints( context );
	}

	public PageIndicator( Context context, @Nullable AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );
		initPaints( context );
	}

	private InfinitePagerAdapter getAdapter()
	{
		return (InfinitePagerAdapter)viewPager.getAdapter();
	}

	public final void initPaints( Context context )
	{
		radius = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics() );
		unselectedPaint.setStyle( Paint.Style.FILL );
		unselectedPaint.setColor( Color.WHITE );

		selectedPaint.setStyle( Paint.Style.FILL );
		selectedPaint.setColor( Color.RED );
	}

	public final int measureWidth( int measureSpec )
	{
		final int mode = MeasureSpec.getMode( measureSpec );
		final int width = MeasureSpec.getSize( measureSpec );
		int result = width;
		if ( mode != MeasureSpec.EXACTLY )
		{
			if ( viewPager != null )
			{
				final int count = getAdapter().getRealCount();
				// count dots of diameter 2r with 3r between them, plus 1 px for truncation.
				// Example: r 6, count 4 gives 48 + 54 + 1 = 103 plus padding.
				result = (int)( getPaddingLeft() + getPaddingRight()
						+ ( count * 2 * radius ) + ( count - 1 ) * 3 * radius + 1 );
				// AT_MOST caps the computed width at the parent's limit, while UNSPECIFIED keeps
				// the computed width.
				if ( mode == MeasureSpec.AT_MOST )
				{
					result = Math.min( result, width );
				}
			}
		}

		return result;
	}

	public final int measureHeight( int measureSpec )
	{
		int mode = MeasureSpec.getMode( measureSpec );
		int height = MeasureSpec.getSize( measureSpec );
		int result = height;

		if ( mode != MeasureSpec.EXACTLY )
		{
			// One dot diameter plus vertical padding plus 1 px: radius 6 with no padding gives 13.
			result = (int)( radius * 2 + getPaddingTop() + getPaddingBottom() + 1 );
			if ( mode == MeasureSpec.AT_MOST )
			{
				result = Math.min( result, height );
			}
		}
		return result;
	}

	public float getRadius()
	{
		return radius;
	}

	public int getSelectedColor()
	{
		return selectedPaint.getColor();
	}

	public int getUnSelectColor()
	{
		return unselectedPaint.getColor();
	}

	@Override
	public void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );

		// Nothing is drawn until setViewPager has attached a pager.
		if ( viewPager == null )
			return;

		final int count = getAdapter().getRealCount();
		// An empty adapter draws nothing, which also keeps the modulo below from dividing by zero.
		if ( count == 0 )
		{
			return;
		}

		// Draw unselected dots, centered horizontally
		int width = getWidth();

		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();

		float yPos = paddingTop + radius;

		float pageSpacing = 5 * radius;

		// Centre of the first dot, chosen so the row is centred within the padded width. Width
		// 200, no padding, radius 6 and 4 dots give spacing 30, a start of 55 and centres at 55,
		// 85, 115 and 145.
		float leftdX = paddingLeft + ( width - paddingLeft - paddingRight ) / 2.0f - ( ( count - 1 ) * pageSpacing / 2 );

		for ( int i = 0; i < count; i++ )
		{

			final float dx = i * pageSpacing + leftdX;
			canvas.drawCircle( dx, yPos, radius, unselectedPaint );
		}

		// The selected dot is drawn over the matching unselected one; with 4 dots, position 9
		// lands on dot 1.
		final float xPos = leftdX + ( currentPosition % count ) * pageSpacing;
		canvas.drawCircle( xPos, yPos, radius, selectedPaint );

	}

	@Override
	public void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		setMeasuredDimension( measureWidth( widthMeasureSpec ), measureHeight( heightMeasureSpec ) );
	}

	@Override
	public void onPageScrollStateChanged( int state )
	{
		//Do nothing
	}

	@Override
	public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
	{
		//Do nothing
	}

	@Override
	public void onPageSelected( int positon )
	{
		// Stored as given and reduced to a dot index when drawing.
		currentPosition = positon;
		invalidate();
	}

	public void setRadius( float radius )
	{
		this.radius = radius;
		invalidate();
	}

	public void setSelectedColor( int selectedColor )
	{
		selectedPaint.setColor( selectedColor );
		invalidate();
	}

	public void setUnSelectColor( int unSelectColor )
	{
		unselectedPaint.setColor( unSelectColor );
		invalidate();
	}

	public void setViewPager( InfiniteViewPager pager )
	{
		ViewPagerEx oldPager = viewPager;

		// Setting the same pager again returns early, so the listener is not registered twice.
		if ( oldPager == pager )
		{
			return;
		}

		// Clearing the old pager's listener stops it from updating this view.
		if ( oldPager != null )
		{
			//Clear any references to the old ViewPager
			oldPager.setOnPageChangeListener( null );
		}

		// Get and verify the associated adapter
		if ( pager.getAdapter() == null )
		{
			// The check comes before viewPager is replaced, since measuring and drawing read the
			// adapter's real count.
			throw new IllegalStateException( "ViewPager does not have adapter instance." );
		}

		viewPager = pager;
		// Add ourselves as an OnPageChangeListener to the ViewPager
		viewPager.setOnPageChangeListener( this );

		invalidate();
	}
}
