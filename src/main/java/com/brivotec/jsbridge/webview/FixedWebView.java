/*
 * A WebView that takes part in nested scrolling as a child and ignores load requests once
 * destroyed. Every NestedScrollingChild method delegates to a NestedScrollingChildHelper built in
 * initView, which each constructor calls. onTouchEvent turns vertical drags into nested pre-scroll
 * and scroll dispatches, so a scrolling parent can take part of the movement before and after the
 * WebView scrolls. The volatile destroyed flag is set by destroy even when super.destroy throws.
 * After that, loadUrl, loadDataWithBaseURL and reload do nothing.
 */
package com.brivotec.jsbridge.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import java.util.Map;

public class FixedWebView extends WebView implements NestedScrollingChild {

  public NestedScrollingChildHelper childHelper;

  public volatile boolean destroyed = false;

  public FixedWebView(Context context) {
    super(context);
    initView();
  }

  public FixedWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public FixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  /**
   * childHelper must exist before setNestedScrollingEnabled runs, since that method delegates to
   * it.
   */
  public final void initView() {
    childHelper = new NestedScrollingChildHelper(this);
    setNestedScrollingEnabled(true);
  }

  @Override
  public void destroy() {
    // An exception from super.destroy is printed and swallowed, and the finally block still marks
    // the view destroyed so later loads are refused.
    try {
      super.destroy();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      destroyed = true;
    }
  }

  @Override
  public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
    return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
  }

  @Override
  public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
    return childHelper.dispatchNestedPreFling(velocityX, velocityY);
  }

  @Override
  public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
    return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
  }

  @Override
  public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
    return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
  }

  @Override
  public String getUrl() {
    String url = super.getUrl();
    // A null or empty URL is returned as "", so callers never receive null.
    return TextUtils.isEmpty(url) ? "" : url;
  }

  @Override
  public boolean hasNestedScrollingParent() {
    return childHelper.hasNestedScrollingParent();
  }

  @Override
  public boolean isNestedScrollingEnabled() {
    return childHelper.isNestedScrollingEnabled();
  }

  @Override
  public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    if (destroyed) {
      return;
    }

    super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
  }

  @Override
  public void loadUrl(String url) {
    if (destroyed) {
      return;
    }

    super.loadUrl(url);
  }

  @Override
  public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
    if (destroyed) {
      return;
    }

    super.loadUrl(url, additionalHttpHeaders);
  }

  /**
   * nestedOffsetY sums how far nested dispatches shifted this view during the current gesture. It
   * is reset on ACTION_DOWN and added to each incoming event's location.
   */
  public int nestedOffsetY;
  public int lastY;
  public final int[] scrollOffset = new int[2];
  public final int[] scrollConsumed = new int[2];

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean flag = false;
    // This copy is the event that gets shifted by nested amounts and handed to super on
    // ACTION_MOVE.
    MotionEvent vtev = MotionEvent.obtain(event);
    int actionMasked = MotionEventCompat.getActionMasked(event);
    if (actionMasked == MotionEvent.ACTION_DOWN) {
      nestedOffsetY = 0;
    }
    // y is read before the offset below is applied, so it is the raw coordinate used for delta
    // tracking.
    int y = (int) event.getY();
    event.offsetLocation(0, nestedOffsetY);
    switch (actionMasked) {
      case MotionEvent.ACTION_DOWN:
        lastY = y;
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
        flag = super.onTouchEvent(event);
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        stopNestedScroll();
        flag = super.onTouchEvent(event);
        break;
      case MotionEvent.ACTION_MOVE:
        // A positive deltaY means the finger moved up: lastY 500 and y 480 give deltaY 20.
        int deltaY = lastY - y;
        // NestedPreScroll
        if (dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed)) {
          deltaY -= scrollOffset[1];
          vtev.offsetLocation(0, scrollConsumed[1]);
          nestedOffsetY += scrollConsumed[1];
        }
        // Subtracting the window shift keeps the next delta measured relative to where the view
        // now sits.
        lastY = y - scrollConsumed[1];
        int oldY = getScrollY();
        // Only the top bound is clamped here. With oldY 10 and deltaY 30, newScrollY is 40,
        // dyConsumed 30 and dyUnconsumed 0. With oldY 10 and deltaY -30, newScrollY is 0,
        // dyConsumed -10, and -20 is offered to the parent as unconsumed.
        int newScrollY = Math.max(0, oldY + deltaY);
        int dyConsumed = newScrollY - oldY;
        int dyUnconsumed = deltaY - dyConsumed;
        // NestedScroll
        if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollConsumed)) {
          lastY -= scrollConsumed[1];
          vtev.offsetLocation(0, scrollConsumed[1]);
          nestedOffsetY += scrollConsumed[1];
        }
        flag = super.onTouchEvent(vtev);
        vtev.recycle();
        break;
    }
    return flag;
  }

  @Override
  public void reload() {
    if (destroyed) {
      return;
    }

    super.reload();
  }

  @Override
  public void setNestedScrollingEnabled(boolean enabled) {
    childHelper.setNestedScrollingEnabled(enabled);
  }

  @Override
  public boolean startNestedScroll(int axes) {
    return childHelper.startNestedScroll(axes);
  }

  @Override
  public void stopNestedScroll() {
    childHelper.stopNestedScroll();
  }
}
