/*
 * A full-width, 40 dp high tab view that inflates an icon and badge layout into itself. Every
 * constructor goes through init. init reads the selected drawable from XML attributes when they
 * are present, inflates the layout, looks up the icon and badge views, and shows the selected
 * drawable through setIcon.
 */
package com.brivotec.ui.widgets.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivotec.ui.R;

import app.core.ui.DisplayUtils;

public class ImageTabView extends RelativeLayout
{

	public ImageView iconView;
	public TextView badgeView;
	public Drawable selectedDrawable;


	public ImageTabView( Context context )
	{
		super( context );
		init( null );
	}

	public ImageTabView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		init( attrs );
	}

	public ImageTabView( Context context, AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );
		init( attrs );
	}

	public void init( AttributeSet attrs )
	{
		if ( attrs != null )
		{
			// Attributes are read only when inflating from XML; the code-only constructor passes
			// null, which leaves selectedDrawable null, so the icon starts hidden.
			TypedArray ta = getContext().obtainStyledAttributes( attrs, R.styleable.ImageTabView );
			selectedDrawable = ta.getDrawable( R.styleable.ImageTabView_selected_drawable );
			Drawable unselectedDrawable = ta.getDrawable( R.styleable.ImageTabView_unselected_drawable );
			int defaultColor = Color.RED;
			int badgeColor = ta.getColor( R.styleable.ImageTabView_badge_color, defaultColor );
			ta.recycle();
		}
		setGravity( Gravity.CENTER );

		LayoutInflater.from( getContext() ).inflate( R.layout.ui_image_tab_custom_layout, this, true );
		// Replaces any layout params with match-parent width and a fixed 40 dp height.
		setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx( 40.0f ) ) );

		// These lookups must follow the inflate above, since the ids live in the inflated layout.
		iconView = findViewById( R.id.iv_tab_icon );
		setIcon( selectedDrawable );

		badgeView = findViewById( R.id.tv_tab_bang );
	}

	public ImageTabView setIcon( Drawable icon )
	{
		// A null icon sets the view to GONE, so it takes no space; the method returns this so
		// calls can be chained.
		if ( icon != null )
		{
			iconView.setVisibility( VISIBLE );
			iconView.setImageDrawable( icon );
		}
		else
		{
			iconView.setVisibility( GONE );
		}

		return this;
	}

}
