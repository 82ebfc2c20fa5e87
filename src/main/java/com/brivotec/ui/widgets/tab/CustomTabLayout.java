/*
 * A TabLayout whose tabs take their titles and optional custom views from the attached pager's
 * adapter. setupWithViewPager stores the adapter before super builds the tabs. Each newTab call
 * then takes the next page position from tabCursor, asks tabViewFactory for a view at that
 * position and tags the tab with that page's title. removeAllTabs and the end of setup reset the
 * cursor.
 */
package com.brivotec.ui.widgets.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class CustomTabLayout extends TabLayout
{
	public int tabCursor;
	public PagerAdapter adapter;

	public TabViewFactory tabViewFactory;

	public interface TabViewFactory
	{
		View createTabView( CustomTabLayout layout, int position );
	}

	public CustomTabLayout( Context context )
	{
		super( context );
	}

	public CustomTabLayout( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public CustomTabLayout( Context context, AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );
	}

	@NonNull
	@Override
	public Tab newTab()
	{
		int position = 0;
		CharSequence title = "";

		if ( adapter != null && adapter.getCount() > 0 )
		{
			// Wraps around the page count: with 3 pages, the fourth call gets position 0 again.
			// With no adapter or an empty one, every tab gets position 0 and an empty title.
			position = tabCursor++ % adapter.getCount();
			title = adapter.getPageTitle( position );
		}

		Tab tab = super.newTab();
		TabViewFactory factory = tabViewFactory;
		if ( factory != null )
			tab.setCustomView( factory.createTabView( this, position ) );

		tab.setTag( title );
		return tab;
	}

	@Override
	public void setupWithViewPager( @Nullable ViewPager viewPager, boolean autoRefresh )
	{
		// Must be set before super, because super builds the tabs through newTab. Each pass
		// clears the tabs first, which resets the cursor so every rebuild starts at 0.
		adapter = viewPager != null ? viewPager.getAdapter() : null;
		super.setupWithViewPager( viewPager, autoRefresh );

		// Reset once more after setup, so tabs created afterwards again start at page 0.
		tabCursor = 0;
	}

	@Override
	public void removeAllTabs()
	{
		tabCursor = 0;
		super.removeAllTabs();
	}
}
