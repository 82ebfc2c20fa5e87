/*
 * A LinearLayoutManager that keeps the stock layout and prefetch behaviour but wraps both calls in
 * try/catch. An exception thrown inside them is printed to the log instead of leaving the
 * RecyclerView's layout or prefetch pass.
 */
package com.brivotec.ui.widgets.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FixedLinearLayoutManager extends LinearLayoutManager
{
	public FixedLinearLayoutManager( Context context )
	{
		super( context );
	}


	public FixedLinearLayoutManager( Context context, int orientation, boolean reverseLayout )
	{
		super( context, orientation, reverseLayout );
	}


	public FixedLinearLayoutManager( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes )
	{
		super( context, attrs, defStyleAttr, defStyleRes );
	}


	@Override
	public void collectAdjacentPrefetchPositions( int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry )
	{
		// Catches Throwable, so errors as well as exceptions from prefetch collection are
		// swallowed, and the registry keeps only the positions added before the throw.
		try
		{
			super.collectAdjacentPrefetchPositions( dx, dy, state, layoutPrefetchRegistry );
		}
		catch( Throwable e )
		{
			e.printStackTrace();
		}
	}


	@Override
	public void onLayoutChildren( RecyclerView.Recycler recycler, RecyclerView.State state )
	{
		// Only Exception is caught here, unlike the prefetch path, so an Error still propagates
		// out of layout.
		try
		{
			super.onLayoutChildren( recycler, state );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

}
