/*
 * Provides typed handles to a user profile layout with a FrameLayout root: a RelativeLayout
 * content area, an avatar FrameLayout, a circular avatar, a badge image, three SVGA views and two
 * text views. bind looks up nine child IDs in order and casts the root once for frameRoot. It then
 * either returns the filled instance or throws naming the first missing ID. root and frameRoot
 * refer to the same FrameLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.ui.widgets.CircleImageView;
import com.opensource.svgaplayer.SVGAImageView;

public final class UserProfileBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final FrameLayout avatarLayout;

  @NonNull
  public final SVGAImageView gameIcon;

  @NonNull
  public final CircleImageView userAvatar;

  @NonNull
  public final ImageView userBadge;

  @NonNull
  public final FrameLayout frameRoot;

  @NonNull
  public final SVGAImageView userFrame;

  @NonNull
  public final SVGAImageView svgaImage;

  @NonNull
  public final TextView bcContent;

  @NonNull
  public final TextView userName;

  public UserProfileBinding(@NonNull FrameLayout root, @NonNull RelativeLayout content,
      @NonNull FrameLayout avatarLayout, @NonNull SVGAImageView gameIcon,
      @NonNull CircleImageView userAvatar, @NonNull ImageView userBadge,
      @NonNull FrameLayout frameRoot, @NonNull SVGAImageView userFrame,
      @NonNull SVGAImageView svgaImage, @NonNull TextView bcContent, @NonNull TextView userName) {
    this.root = root;
    this.content = content;
    this.avatarLayout = avatarLayout;
    this.gameIcon = gameIcon;
    this.userAvatar = userAvatar;
    this.userBadge = userBadge;
    this.frameRoot = frameRoot;
    this.userFrame = userFrame;
    this.svgaImage = svgaImage;
    this.bcContent = bcContent;
    this.userName = userName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static UserProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_view;
      RelativeLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fl_avatar_layout;
      FrameLayout avatarLayout = rootView.findViewById(id);
      if (avatarLayout == null) {
        break missingId;
      }

      // iv_game_icon is bound as an SVGAImageView here. findViewById casts to the declared type,
      // so another view class under this ID in this layout fails with ClassCastException.
      id = R.id.iv_game_icon;
      SVGAImageView gameIcon = rootView.findViewById(id);
      if (gameIcon == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      CircleImageView userAvatar = rootView.findViewById(id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.iv_user_badge;
      ImageView userBadge = rootView.findViewById(id);
      if (userBadge == null) {
        break missingId;
      }

      // Casting here, before the remaining lookups, means a non-FrameLayout root throws
      // ClassCastException before sv_user_frame is checked. No null check is needed, because
      // rootView is non-null.
      FrameLayout frameRoot = (FrameLayout) rootView;

      id = R.id.sv_user_frame;
      SVGAImageView userFrame = rootView.findViewById(id);
      if (userFrame == null) {
        break missingId;
      }

      // Three children are SVGAImageView and differ only by ID, so keep each ID paired with its
      // own field.
      id = R.id.svg_image_view;
      SVGAImageView svgaImage = rootView.findViewById(id);
      if (svgaImage == null) {
        break missingId;
      }

      id = R.id.tv_bc_content;
      TextView bcContent = rootView.findViewById(id);
      if (bcContent == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      return new UserProfileBinding((FrameLayout) rootView, content, avatarLayout, gameIcon, userAvatar, userBadge, frameRoot, userFrame, svgaImage, bcContent, userName);
    }
    // Example: with tv_bc_content absent, the block exits at that check and id holds
    // tv_bc_content; tv_user_name is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
