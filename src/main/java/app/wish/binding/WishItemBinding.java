/*
 * Holds typed references to the views of one wish list row, which WishViewHolder fills in and
 * shows or hides. bind looks up the barrier, the four buttons, the images, the progress bar, the
 * texts and the bottom line by id, in the order they are declared. It stops at the first one that
 * is absent with a NullPointerException naming its resource. The root must be a ConstraintLayout
 * and also serves as contentLayout.
 */
package app.wish.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.wish.R;

public final class WishItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  /**
   * Shown only to non-owners while the wish is not done; its visibility counts toward the bottom
   * line height.
   */
  @NonNull
  public final TextView sendGiftButton;

  /**
   * Shown only for an unfinished wish whose owner is also the broadcaster.
   */
  @NonNull
  public final TextView sendToChatroomButton;

  /**
   * Shown to the owner while the wish is not done.
   */
  @NonNull
  public final TextView sendToFriendsButton;

  /**
   * attachItem shows it to the owner; refreshButtons always hides it. It never affects the bottom
   * line height.
   */
  @NonNull
  public final ImageView deleteWishButton;

  /**
   * Receives the top sender's avatar and opens the user page when clicked.
   */
  @NonNull
  public final CircleImageView userAvatar;

  @NonNull
  public final ImageView userFrame;

  @NonNull
  public final ImageView wishIcon;

  @NonNull
  public final ImageView wishStatusIcon;

  /**
   * WishViewHolder sets max to the gift count and progress to the completed count, in that order.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressCurrentText;

  @NonNull
  public final TextView progressSlashText;

  @NonNull
  public final TextView progressTotalText;

  /**
   * Switched between VISIBLE and INVISIBLE, so its space stays even with no top sender.
   */
  @NonNull
  public final TextView userGiftCountText;

  @NonNull
  public final TextView wishDescText;

  /**
   * WishViewHolder.adjustTopMargin sets its height to 12dp or 5dp depending on which send buttons
   * are visible.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final ConstraintLayout contentLayout;

  public WishItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull TextView sendGiftButton, @NonNull TextView sendToChatroomButton,
      @NonNull TextView sendToFriendsButton, @NonNull ImageView deleteWishButton,
      @NonNull CircleImageView userAvatar, @NonNull ImageView userFrame,
      @NonNull ImageView wishIcon, @NonNull ImageView wishStatusIcon,
      @NonNull ProgressBar progressBar, @NonNull TextView progressCurrentText,
      @NonNull TextView progressSlashText, @NonNull TextView progressTotalText,
      @NonNull TextView userGiftCountText, @NonNull TextView wishDescText,
      @NonNull View bottomLine, @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.sendGiftButton = sendGiftButton;
    this.sendToChatroomButton = sendToChatroomButton;
    this.sendToFriendsButton = sendToFriendsButton;
    this.deleteWishButton = deleteWishButton;
    this.userAvatar = userAvatar;
    this.userFrame = userFrame;
    this.wishIcon = wishIcon;
    this.wishStatusIcon = wishStatusIcon;
    this.progressBar = progressBar;
    this.progressCurrentText = progressCurrentText;
    this.progressSlashText = progressSlashText;
    this.progressTotalText = progressTotalText;
    this.userGiftCountText = userGiftCountText;
    this.wishDescText = wishDescText;
    this.bottomLine = bottomLine;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WishItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are missing only the first is reported,
      // starting with the barrier.
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btn_send_gift;
      TextView sendGiftButton = rootView.findViewById(id);
      if (sendGiftButton == null) {
        break missingId;
      }

      id = R.id.btn_send_to_chatroom;
      TextView sendToChatroomButton = rootView.findViewById(id);
      if (sendToChatroomButton == null) {
        break missingId;
      }

      id = R.id.btn_send_to_friends;
      TextView sendToFriendsButton = rootView.findViewById(id);
      if (sendToFriendsButton == null) {
        break missingId;
      }

      id = R.id.btn_wish_delete;
      ImageView deleteWishButton = rootView.findViewById(id);
      if (deleteWishButton == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      CircleImageView userAvatar = rootView.findViewById(id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.iv_user_frame;
      ImageView userFrame = rootView.findViewById(id);
      if (userFrame == null) {
        break missingId;
      }

      id = R.id.iv_wish_icon;
      ImageView wishIcon = rootView.findViewById(id);
      if (wishIcon == null) {
        break missingId;
      }

      id = R.id.iv_wish_status;
      ImageView wishStatusIcon = rootView.findViewById(id);
      if (wishStatusIcon == null) {
        break missingId;
      }

      id = R.id.pb_wish_progress;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_progress_current;
      TextView progressCurrentText = rootView.findViewById(id);
      if (progressCurrentText == null) {
        break missingId;
      }

      id = R.id.tv_progress_slash;
      TextView progressSlashText = rootView.findViewById(id);
      if (progressSlashText == null) {
        break missingId;
      }

      id = R.id.tv_progress_total;
      TextView progressTotalText = rootView.findViewById(id);
      if (progressTotalText == null) {
        break missingId;
      }

      id = R.id.tv_user_gift_count;
      TextView userGiftCountText = rootView.findViewById(id);
      if (userGiftCountText == null) {
        break missingId;
      }

      id = R.id.tv_wish_desc;
      TextView wishDescText = rootView.findViewById(id);
      if (wishDescText == null) {
        break missingId;
      }

      id = R.id.view_bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      // A root of another type fails at this cast with ClassCastException, after every child
      // lookup has already succeeded.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new WishItemBinding((ConstraintLayout) rootView, barrier, sendGiftButton,
          sendToChatroomButton, sendToFriendsButton, deleteWishButton, userAvatar, userFrame,
          wishIcon, wishStatusIcon, progressBar, progressCurrentText, progressSlashText,
          progressTotalText, userGiftCountText, wishDescText, bottomLine, contentLayout);
    }
    // Example: a layout lacking only the delete button reports the btn_wish_delete entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
