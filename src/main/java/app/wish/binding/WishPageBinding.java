/*
 * Holds typed references to the wish page views: the back and create buttons, the default icon,
 * the tabs, the title, the view pager, a plain view and the create-wish container. bind looks each
 * one up by id in a fixed order and throws a NullPointerException naming the first missing id's
 * resource. The root is cast to ConstraintLayout and doubles as contentLayout.
 */
package app.wish.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivotec.ui.widgets.TextDrawableView;
import com.brivotec.wish.R;

public final class WishPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextDrawableView createWishButton;

  @NonNull
  public final ImageView defaultWishIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TabLayout tabsLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Bound as a plain View, so this id can sit on a view of any type.
   */
  @NonNull
  public final View wishNewView;

  /**
   * Typed as FrameLayout. If a view with this id has another type, the generic findViewById
   * assignment fails with ClassCastException rather than the missing-id message.
   */
  @NonNull
  public final FrameLayout createWishContainer;

  public WishPageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull TextDrawableView createWishButton, @NonNull ImageView defaultWishIcon,
      @NonNull ConstraintLayout contentLayout, @NonNull TabLayout tabsLayout,
      @NonNull TextView titleText, @NonNull ViewPager viewPager, @NonNull View wishNewView,
      @NonNull FrameLayout createWishContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.createWishButton = createWishButton;
    this.defaultWishIcon = defaultWishIcon;
    this.contentLayout = contentLayout;
    this.tabsLayout = tabsLayout;
    this.titleText = titleText;
    this.viewPager = viewPager;
    this.wishNewView = wishNewView;
    this.createWishContainer = createWishContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WishPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup below stores its id first, so the throw after the block can name the one that
      // failed.
      id = R.id.btn_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_create_wish;
      TextDrawableView createWishButton = rootView.findViewById(id);
      if (createWishButton == null) {
        break missingId;
      }

      id = R.id.iv_wish_default;
      ImageView defaultWishIcon = rootView.findViewById(id);
      if (defaultWishIcon == null) {
        break missingId;
      }

      // The root is cast before the tabs lookup, so a root of the wrong type fails here even when
      // later ids are missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tabs_layout;
      TabLayout tabsLayout = rootView.findViewById(id);
      if (tabsLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_wish_new;
      View wishNewView = rootView.findViewById(id);
      if (wishNewView == null) {
        break missingId;
      }

      id = R.id.vp_create_wish;
      FrameLayout createWishContainer = rootView.findViewById(id);
      if (createWishContainer == null) {
        break missingId;
      }

      return new WishPageBinding((ConstraintLayout) rootView, backButton, createWishButton,
          defaultWishIcon, contentLayout, tabsLayout, titleText, viewPager, wishNewView,
          createWishContainer);
    }
    // Example: a layout with no tabs reports the tabs_layout entry, provided the back button,
    // create button and default icon were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
