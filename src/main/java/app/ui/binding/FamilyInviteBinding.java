/*
 * Gives typed access to the views of a family invite layout rooted at a FrameLayout: a close
 * button, several images, description and reward text, a constraint Group and a daily coin
 * counter. bind walks a fixed list of IDs under the given root. It stops at the first ID it cannot
 * find and throws with that ID's resource name; otherwise it passes every view to the constructor.
 * The root is stored twice, as root and rootFrame, and both are the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.FixImageView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.ui.widgets.TextDrawableView;

public final class FamilyInviteBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final FixImageView familyInviteArrow;

  @NonNull
  public final TextView familyInviteDesc;

  @NonNull
  public final ImageView familyRewardDouble;

  @NonNull
  public final ImageView decorImage;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final ImageView fgImage;

  @NonNull
  public final Group joinFamilyGroup;

  @NonNull
  public final TextView rewardDoubleTips;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final TextDrawableView dailyCoinCount;

  @NonNull
  public final TextView dailyCoinTitle;

  /**
   * Argument order must match the field list. Several parameters share the ImageView or TextView
   * type, so swapping two of them still compiles but binds the wrong views.
   */
  public FamilyInviteBinding(@NonNull FrameLayout root, @NonNull ImageView btnClose,
      @NonNull FixImageView familyInviteArrow, @NonNull TextView familyInviteDesc,
      @NonNull ImageView familyRewardDouble, @NonNull ImageView decorImage, @NonNull ImageView bgImage,
      @NonNull ImageView fgImage, @NonNull Group joinFamilyGroup, @NonNull TextView rewardDoubleTips,
      @NonNull FrameLayout rootFrame, @NonNull TextDrawableView dailyCoinCount,
      @NonNull TextView dailyCoinTitle) {
    this.root = root;
    this.btnClose = btnClose;
    this.familyInviteArrow = familyInviteArrow;
    this.familyInviteDesc = familyInviteDesc;
    this.familyRewardDouble = familyRewardDouble;
    this.decorImage = decorImage;
    this.bgImage = bgImage;
    this.fgImage = fgImage;
    this.joinFamilyGroup = joinFamilyGroup;
    this.rewardDoubleTips = rewardDoubleTips;
    this.rootFrame = rootFrame;
    this.dailyCoinCount = dailyCoinCount;
    this.dailyCoinTitle = dailyCoinTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FamilyInviteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.family_invite_arrow_iv;
      FixImageView familyInviteArrow = rootView.findViewById(id);
      if (familyInviteArrow == null) {
        break missingId;
      }

      id = R.id.family_invite_desc_tv;
      TextView familyInviteDesc = rootView.findViewById(id);
      if (familyInviteDesc == null) {
        break missingId;
      }

      id = R.id.family_reward_double_iv;
      ImageView familyRewardDouble = rootView.findViewById(id);
      if (familyRewardDouble == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView decorImage = rootView.findViewById(id);
      if (decorImage == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView bgImage = rootView.findViewById(id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.iv_fg;
      ImageView fgImage = rootView.findViewById(id);
      if (fgImage == null) {
        break missingId;
      }

      // join_family_desc resolves to a ConstraintLayout Group. findViewById casts to the declared
      // type, so a view of another class under this ID fails with ClassCastException on
      // assignment.
      id = R.id.join_family_desc;
      Group joinFamilyGroup = rootView.findViewById(id);
      if (joinFamilyGroup == null) {
        break missingId;
      }

      id = R.id.reward_double_tips_tv;
      TextView rewardDoubleTips = rootView.findViewById(id);
      if (rewardDoubleTips == null) {
        break missingId;
      }

      // rootFrame needs no null check, because rootView is non-null. The cast sits among the
      // lookups, so it still throws ClassCastException if the root is not a FrameLayout, before
      // the remaining IDs are checked.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.tv_daily_coin_cnt;
      // The lookup only requires that the view at this ID be a TextDrawableView or a subclass of
      // it.
      TextDrawableView dailyCoinCount = rootView.findViewById(id);
      if (dailyCoinCount == null) {
        break missingId;
      }

      id = R.id.tv_daily_coin_title;
      TextView dailyCoinTitle = rootView.findViewById(id);
      if (dailyCoinTitle == null) {
        break missingId;
      }

      return new FamilyInviteBinding((FrameLayout) rootView, btnClose, familyInviteArrow, familyInviteDesc, familyRewardDouble, decorImage, bgImage, fgImage, joinFamilyGroup, rewardDoubleTips, rootFrame, dailyCoinCount, dailyCoinTitle);
    }
    // Example: if every view up to reward_double_tips_tv is found but tv_daily_coin_cnt is
    // missing, id still holds that ID and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
