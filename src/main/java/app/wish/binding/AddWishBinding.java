/*
 * Holds typed references to the views of the add-wish layout, built from an inflated root by bind.
 * bind looks up each required child by id in a fixed order. At the first one not found it leaves
 * the labeled block and throws a NullPointerException naming that id's resource entry. The root
 * must be a ConstraintLayout and serves as both rootView and contentLayout.
 */
package app.wish.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.wish.R;

public final class AddWishBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView addButton;

  @NonNull
  public final ImageView backButton;

  /**
   * Typed as a plain View, so a view of any type with this id satisfies the lookup.
   */
  @NonNull
  public final View selectWishButton;

  @NonNull
  public final EditText giftCountInput;

  @NonNull
  public final EditText wishDescInput;

  @NonNull
  public final ImageView arrowRightIcon;

  @NonNull
  public final ImageView giftIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView descLengthText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView titleCountText;

  @NonNull
  public final TextView titleDescText;

  @NonNull
  public final TextView titleSelectText;

  /**
   * Stores the views as given with no lookups or checks; bind is the path that verifies every view
   * exists.
   */
  public AddWishBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addButton,
      @NonNull ImageView backButton, @NonNull View selectWishButton,
      @NonNull EditText giftCountInput, @NonNull EditText wishDescInput,
      @NonNull ImageView arrowRightIcon, @NonNull ImageView giftIcon,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView descLengthText,
      @NonNull TextView titleText, @NonNull TextView titleCountText, @NonNull TextView titleDescText,
      @NonNull TextView titleSelectText) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.backButton = backButton;
    this.selectWishButton = selectWishButton;
    this.giftCountInput = giftCountInput;
    this.wishDescInput = wishDescInput;
    this.arrowRightIcon = arrowRightIcon;
    this.giftIcon = giftIcon;
    this.contentLayout = contentLayout;
    this.descLengthText = descLengthText;
    this.titleText = titleText;
    this.titleCountText = titleCountText;
    this.titleDescText = titleDescText;
    this.titleSelectText = titleSelectText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddWishBinding bind(@NonNull View rootView) {
    // Declared outside the block and set before each lookup, so after a break it still holds the
    // id that failed.
    int id;
    // Every successful lookup falls through to the return inside this block; only a break reaches
    // the throw below.
    missingId: {
      id = R.id.btn_add_wish;
      // findViewById searches the root and all its descendants, so a child nested at any depth is
      // found.
      TextView addButton = rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_select_wish;
      View selectWishButton = rootView.findViewById(id);
      if (selectWishButton == null) {
        break missingId;
      }

      id = R.id.et_gift_count;
      EditText giftCountInput = rootView.findViewById(id);
      if (giftCountInput == null) {
        break missingId;
      }

      id = R.id.et_wish_desc;
      EditText wishDescInput = rootView.findViewById(id);
      if (wishDescInput == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      ImageView arrowRightIcon = rootView.findViewById(id);
      if (arrowRightIcon == null) {
        break missingId;
      }

      id = R.id.iv_gift_icon;
      ImageView giftIcon = rootView.findViewById(id);
      if (giftIcon == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root of any other type fails here with
      // ClassCastException instead of the missing-id message.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tv_desc_length;
      TextView descLengthText = rootView.findViewById(id);
      if (descLengthText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_title_count;
      TextView titleCountText = rootView.findViewById(id);
      if (titleCountText == null) {
        break missingId;
      }

      id = R.id.tv_title_desc;
      TextView titleDescText = rootView.findViewById(id);
      if (titleDescText == null) {
        break missingId;
      }

      id = R.id.tv_title_select;
      TextView titleSelectText = rootView.findViewById(id);
      if (titleSelectText == null) {
        break missingId;
      }

      return new AddWishBinding((ConstraintLayout) rootView, addButton, backButton,
          selectWishButton, giftCountInput, wishDescInput, arrowRightIcon, giftIcon, contentLayout,
          descLengthText, titleText, titleCountText, titleDescText, titleSelectText);
    }
    // getResourceName returns the full package:type/entry name, for example one ending in
    // id/btn_add_wish when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
