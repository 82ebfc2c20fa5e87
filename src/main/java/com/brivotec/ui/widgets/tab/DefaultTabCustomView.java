/*
 * A LinearLayout tab view that holds a TextView and a ValueAnimator and stops both when it is
 * detached from the window, so neither keeps animating a view that is no longer shown.
 */
package com.brivotec.ui.widgets.tab;

import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefaultTabCustomView extends LinearLayout
{

	public TextView textView;

	public ValueAnimator animator;

	protected DefaultTabCustomView( Context context )
	{
		super( context );
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		if ( textView != null )
		{
			textView.clearAnimation();
		}

		if ( animator != null )
		{
			animator.cancel();
		}
	}

}
