/*
 * Shows a text bubble as a popup under an anchor view, styled blue or black, with a pointer that
 * follows whether the popup sits above or below the anchor. show builds a TooltipBubble, measures
 * it against the window's decor view, opens a PopupWindow of that size and picks the pointer
 * through updateArrow. A scroll listener on the anchor's view tree repeats that choice while the
 * popup shows, and dismiss removes it and closes the popup. setStyle and setDisplayDuration take
 * effect only if called before show.
 */
package app.tooltip;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.login.R;

import java.lang.ref.WeakReference;

public class TooltipPopup {

  /**
   * Held weakly so the tooltip does not keep the anchor view alive.
   */
  public final WeakReference<View> anchor;
  /**
   * Taken from the anchor at construction; show casts it to Activity, so the anchor must belong to
   * an activity.
   */
  public final Context context;

  public PopupWindow popup;
  public TooltipBubble bubble;

  public final String text;

  public Style style = Style.BLUE;
  /**
   * Milliseconds before automatic dismissal; 0 or less keeps the tooltip until it is clicked or
   * dismiss is called.
   */
  public long displayDuration = 6000;

  public final ViewTreeObserver.OnScrollChangedListener scrollListener =
      new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
          if (anchor.get() != null) {
            if (popup != null && popup.isShowing()) {
              // Re-checked on each scroll: a popup above the anchor uses the bottom pointer to
              // point down at it, one below uses the top pointer.
              if (popup.isAboveAnchor()) {
                bubble.useBottomPointer();
              } else {
                bubble.useTopPointer();
              }
            }
          }
        }
      };

  /** An enum for the available tooltip styles */
  public enum Style {
    BLUE,
    BLACK
  }

  public void dismiss() {
    detachScrollListener();

    if (popup != null) {
      popup.dismiss();
    }
  }

  public final void attachScrollListener() {
    // Removing first keeps the listener from being registered twice when show is called again.
    detachScrollListener();

    if (anchor.get() != null) {
      anchor.get().getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }
  }

  public final void detachScrollListener() {
    if (anchor.get() != null) {
      anchor.get().getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
    }
  }

  /**
   *  Sets the length of time the tooltip is displayed, or <= 0 if it should not auto-dismiss
   *  @param duration duration in ms
   */
  public void setDisplayDuration(long duration) {
    displayDuration = duration;
  }

  /**
   *  Sets the style of the tooltip
   *  @param style the style of the tooltip
   */
  public void setStyle(Style style) {
    this.style = style;
  }

  /**
   *  Constructs an instance of TooltipPopup.
   *
   *  @param text the text to show in the popup window
   *  @param anchor the view on which to pin the popup window
   */
  public TooltipPopup(final String text, final View anchor) {
    this.text = text;
    this.anchor = new WeakReference<View>(anchor);
    this.context = anchor.getContext();
  }

  /**
   *  Shows the tooltip, dismissing on touch and automatically after a delay
   */
  public void show() {
    if (anchor.get() != null) {
      bubble = new TooltipBubble(context);
      TextView body = (TextView) bubble.findViewById(R.id.com_facebook_tooltip_bubble_view_text_body);
      body.setText(text);

      if (style == TooltipPopup.Style.BLUE) {
        bubble.body.setBackgroundResource(R.drawable.com_facebook_tooltip_blue_background);
        bubble.bottomPointer.setImageResource(R.drawable.com_facebook_tooltip_blue_bottomnub);
        bubble.topPointer.setImageResource(R.drawable.com_facebook_tooltip_blue_topnub);
        bubble.closeButton.setImageResource(R.drawable.com_facebook_tooltip_blue_xout);
      } else {
        bubble.body.setBackgroundResource(R.drawable.com_facebook_tooltip_black_background);
        bubble.bottomPointer.setImageResource(R.drawable.com_facebook_tooltip_black_bottomnub);
        bubble.topPointer.setImageResource(R.drawable.com_facebook_tooltip_black_topnub);
        bubble.closeButton.setImageResource(R.drawable.com_facebook_tooltip_black_xout);
      }

      // The decor view's current size caps the bubble's measured width and height.
      View root = ((Activity) context).getWindow().getDecorView();
      int rootWidth = root.getWidth();
      int rootHeight = root.getHeight();

      attachScrollListener();

      bubble.measure(
          View.MeasureSpec.makeMeasureSpec(rootWidth, View.MeasureSpec.AT_MOST),
          View.MeasureSpec.makeMeasureSpec(rootHeight, View.MeasureSpec.AT_MOST));

      popup = new PopupWindow(bubble, bubble.getMeasuredWidth(), bubble.getMeasuredHeight());
      // showAsDropDown places the popup below the anchor when there is room, otherwise above it,
      // which updateArrow reads through isAboveAnchor.
      popup.showAsDropDown(anchor.get());
      updateArrow();

      // Dismiss automatically once the display duration has passed
      if (displayDuration > 0) {
        // Posted on the bubble, so the runnable runs on its thread after displayDuration ms, 6000
        // by default.
        bubble.postDelayed(
            new Runnable() {
              @Override
              public void run() {
                dismiss();
              }
            },
            displayDuration);
      }

      // Allow dismiss on touch
      popup.setTouchable(true);
      // A click anywhere on the bubble closes it.
      bubble.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dismiss();
            }
          });
    }
  }

  /**
   * Only a showing popup is checked; the pointer choice depends on where the window placed it.
   */
  public final void updateArrow() {
    if (popup != null) {
      if (popup.isShowing()) {
        if (popup.isAboveAnchor()) {
          bubble.useBottomPointer();
        } else {
          bubble.useTopPointer();
        }
      }
    }
  }

  /**
   * Inner view that inflates the bubble layout into itself and keeps its body, close button and
   * both pointer views for styling.
   */
  public class TooltipBubble extends FrameLayout {
    public TooltipBubble(Context context) {
      super(context);
      initViews();
    }

    public final void initViews() {
      LayoutInflater.from(getContext()).inflate(R.layout.com_facebook_tooltip_bubble, this);

      this.topPointer =
          (ImageView) findViewById(R.id.com_facebook_tooltip_bubble_view_top_pointer);
      this.bottomPointer =
          (ImageView) findViewById(R.id.com_facebook_tooltip_bubble_view_bottom_pointer);
      this.body = findViewById(R.id.com_facebook_body_frame);
      this.closeButton = (ImageView) findViewById(R.id.com_facebook_button_xout);
    }

    public void useTopPointer() {
      topPointer.setVisibility(VISIBLE);
      // INVISIBLE rather than GONE keeps the hidden pointer's space, so switching pointers leaves
      // the measured size unchanged.
      bottomPointer.setVisibility(INVISIBLE);
    }

    public void useBottomPointer() {
      topPointer.setVisibility(INVISIBLE);
      bottomPointer.setVisibility(VISIBLE);
    }

    public View body;
    public ImageView topPointer;
    public ImageView bottomPointer;
    public ImageView closeButton;
  }
}
