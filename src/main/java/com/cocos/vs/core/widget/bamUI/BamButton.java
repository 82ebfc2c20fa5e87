/*
 * Button made clickable with its state list animator cleared, so the default press animation does
 * not run. On press it stores what BamTouchHelper.applyPress returns and hands that value to
 * releasePress on release.
 */
package com.cocos.vs.core.widget.bamUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import lib.sdk.base.core.ui.touch.BamTouchHelper;

public class BamButton extends Button {
  public boolean pressEffect = true;
  public int pressState = 0;

  public BamButton(Context context) {
    super(context);
    this.setClickable(true);
    this.setStateListAnimator(null);
  }

  public BamButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.setClickable(true);
    this.setStateListAnimator(null);
  }

  public BamButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.setClickable(true);
    this.setStateListAnimator(null);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Codes 0, 1 and 3 are ACTION_DOWN, ACTION_UP and ACTION_CANCEL. The event always goes on to
    // the superclass, so normal click handling is kept.
    switch(event.getAction()) {
      case 0:
        this.pressState = BamTouchHelper.applyPress(this, this.pressEffect, event.getX(), event.getY());
        break;
      case 1:
      case 3:
        BamTouchHelper.releasePress(this, this.pressState);
    }

    return super.onTouchEvent(event);
  }
}
