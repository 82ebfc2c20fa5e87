/*
 * Binds a user info header within a ConstraintLayout: avatar, badge and role images, level, name,
 * number and exp texts, a more-actions button, a FrameLayout around the name and a plain badge
 * holder view. bind resolves these ten children by id in a fixed order and either returns a
 * binding holding all of them or throws naming the first absent id. Unlike the dialog and rule
 * detail bindings, no container field repeats the root.
 */
package app.family.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.family.R;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.ui.widgets.TextDrawableView;

public final class UserInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnMoreAction;

  @NonNull
  public final FrameLayout nameLayout;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final ImageView role;

  @NonNull
  public final TextDrawableView expView;

  @NonNull
  public final TextView levelView;

  /**
   * Unlike levelView, the name view must be a TextDrawableView, as expView must; a plain TextView
   * under tv_user_name makes bind throw ClassCastException.
   */
  @NonNull
  public final TextDrawableView nameView;

  @NonNull
  public final TextView noView;

  /**
   * Typed as View, so any view class carrying view_badge_holder satisfies the lookup without a
   * failing cast.
   */
  @NonNull
  public final View badgeHolder;

  public UserInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnMoreAction,
      @NonNull FrameLayout nameLayout, @NonNull CircleImageView avatar, @NonNull ImageView badge,
      @NonNull ImageView role, @NonNull TextDrawableView expView, @NonNull TextView levelView,
      @NonNull TextDrawableView nameView, @NonNull TextView noView, @NonNull View badgeHolder) {
    this.rootView = rootView;
    this.btnMoreAction = btnMoreAction;
    this.nameLayout = nameLayout;
    this.avatar = avatar;
    this.badge = badge;
    this.role = role;
    this.expView = expView;
    this.levelView = levelView;
    this.nameView = nameView;
    this.noView = noView;
    this.badgeHolder = badgeHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_more_action;
      ImageView btnMoreAction = rootView.findViewById(id);
      if (btnMoreAction == null) {
        break missingId;
      }

      id = R.id.fl_name_layout;
      FrameLayout nameLayout = rootView.findViewById(id);
      if (nameLayout == null) {
        break missingId;
      }

      // iv_user_avatar, tv_user_level, tv_user_name and tv_user_no are also looked up by
      // RequestItemBinding; the types agree except the name, which is a TextView there and a
      // TextDrawableView here.
      id = R.id.iv_user_avatar;
      CircleImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.iv_user_badge;
      ImageView badge = rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.iv_user_role;
      ImageView role = rootView.findViewById(id);
      if (role == null) {
        break missingId;
      }

      id = R.id.tv_user_exp;
      TextDrawableView expView = rootView.findViewById(id);
      if (expView == null) {
        break missingId;
      }

      id = R.id.tv_user_level;
      TextView levelView = rootView.findViewById(id);
      if (levelView == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextDrawableView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.tv_user_no;
      TextView noView = rootView.findViewById(id);
      if (noView == null) {
        break missingId;
      }

      id = R.id.view_badge_holder;
      View badgeHolder = rootView.findViewById(id);
      if (badgeHolder == null) {
        break missingId;
      }

      // Reached only after ten non-null lookups; a root of another type throws ClassCastException
      // here rather than the missing-view exception.
      return new UserInfoBinding((ConstraintLayout) rootView, btnMoreAction, nameLayout, avatar,
          badge, role, expView, levelView, nameView, noView, badgeHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
