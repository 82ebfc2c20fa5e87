/*
 * Radio button made clickable in every constructor, with pressEffect starting true. On press it
 * keeps the value BamTouchHelper.applyPress returns and hands it to releasePress when the touch
 * ends or is cancelled.
 */
package com.cocos.vs.core.widget.bamUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioButton;

import lib.sdk.base.core.ui.touch.BamTouchHelper;

public class BamRadioButton extends RadioButton {
  public boolean pressEffect = true;
  public int pressState = 0;

  public BamRadioButton(Context context) {
    super(context);
    this.setClickable(true);
  }

  public BamRadioButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.setClickable(true);
  }

  public BamRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.setClickable(true);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Check toggling still happens in the superclass, which every event reaches after this switch.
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
