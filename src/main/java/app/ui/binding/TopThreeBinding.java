/*
 * Binds an inflated layout under a LinearLayout root that has three numbered slots, each with a
 * FrameLayout, a CircleImageView avatar and an ImageView frame. bind casts the root first, then
 * looks up nine children by id in slot order. It throws a NullPointerException naming the first id
 * not found. The result gives callers final, typed references, so each slot can be filled without
 * further lookups.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.ui.widgets.CircleImageView;

public final class TopThreeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * flBgTop3 is not a child. bind sets it to the root, so it is the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout flBgTop3;

  @NonNull
  public final FrameLayout flTop1;

  @NonNull
  public final FrameLayout flTop2;

  @NonNull
  public final FrameLayout flTop3;

  @NonNull
  public final CircleImageView ivTop1UserAvatar;

  @NonNull
  public final ImageView ivTop1UserFrame;

  @NonNull
  public final CircleImageView ivTop2UserAvatar;

  @NonNull
  public final ImageView ivTop2UserFrame;

  @NonNull
  public final CircleImageView ivTop3UserAvatar;

  @NonNull
  public final ImageView ivTop3UserFrame;

  public TopThreeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout flBgTop3,
      @NonNull FrameLayout flTop1, @NonNull FrameLayout flTop2, @NonNull FrameLayout flTop3,
      @NonNull CircleImageView ivTop1UserAvatar, @NonNull ImageView ivTop1UserFrame,
      @NonNull CircleImageView ivTop2UserAvatar, @NonNull ImageView ivTop2UserFrame,
      @NonNull CircleImageView ivTop3UserAvatar, @NonNull ImageView ivTop3UserFrame) {
    this.rootView = rootView;
    this.flBgTop3 = flBgTop3;
    this.flTop1 = flTop1;
    this.flTop2 = flTop2;
    this.flTop3 = flTop3;
    this.ivTop1UserAvatar = ivTop1UserAvatar;
    this.ivTop1UserFrame = ivTop1UserFrame;
    this.ivTop2UserAvatar = ivTop2UserAvatar;
    this.ivTop2UserFrame = ivTop2UserFrame;
    this.ivTop3UserAvatar = ivTop3UserAvatar;
    this.ivTop3UserFrame = ivTop3UserFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopThreeBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing one can be reported.
    int id;
    missingId: {
      // This cast runs before id is assigned or any lookup is made, so a root that is not a
      // LinearLayout throws ClassCastException at once and never reaches the missing-id message.
      // Every break below follows an assignment to id, which keeps id definitely assigned for the
      // code after the block.
      LinearLayout flBgTop3 = (LinearLayout) rootView;

      id = R.id.fl_top1;
      FrameLayout flTop1 = rootView.findViewById(id);
      if (flTop1 == null) {
        break missingId;
      }

      id = R.id.fl_top2;
      FrameLayout flTop2 = rootView.findViewById(id);
      if (flTop2 == null) {
        break missingId;
      }

      id = R.id.fl_top3;
      FrameLayout flTop3 = rootView.findViewById(id);
      if (flTop3 == null) {
        break missingId;
      }

      id = R.id.iv_top1_user_avatar;
      CircleImageView ivTop1UserAvatar = rootView.findViewById(id);
      if (ivTop1UserAvatar == null) {
        break missingId;
      }

      id = R.id.iv_top1_user_frame;
      ImageView ivTop1UserFrame = rootView.findViewById(id);
      if (ivTop1UserFrame == null) {
        break missingId;
      }

      id = R.id.iv_top2_user_avatar;
      CircleImageView ivTop2UserAvatar = rootView.findViewById(id);
      if (ivTop2UserAvatar == null) {
        break missingId;
      }

      id = R.id.iv_top2_user_frame;
      ImageView ivTop2UserFrame = rootView.findViewById(id);
      if (ivTop2UserFrame == null) {
        break missingId;
      }

      id = R.id.iv_top3_user_avatar;
      CircleImageView ivTop3UserAvatar = rootView.findViewById(id);
      if (ivTop3UserAvatar == null) {
        break missingId;
      }

      id = R.id.iv_top3_user_frame;
      ImageView ivTop3UserFrame = rootView.findViewById(id);
      if (ivTop3UserFrame == null) {
        break missingId;
      }

      // The arguments run slot by slot, avatar before frame, matching the constructor. The root is
      // passed twice, as rootView and as flBgTop3.
      return new TopThreeBinding((LinearLayout) rootView, flBgTop3, flTop1, flTop2, flTop3,
          ivTop1UserAvatar, ivTop1UserFrame, ivTop2UserAvatar, ivTop2UserFrame, ivTop3UserAvatar,
          ivTop3UserFrame);
    }
    // id holds the failed lookup, and getResourceName gives its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
