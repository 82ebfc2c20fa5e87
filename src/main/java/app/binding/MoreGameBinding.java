/*
 * Binds the game panel that FragmentExploreBinding embeds. It takes an already inflated view and
 * collects its background, icon, title image and a nested LayoutRoomPkSquareBinding. It has no
 * inflate method, so it only wraps views created elsewhere. A required child that is absent stops
 * bind with a NullPointerException naming its resource.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.view.SafeRoundImageView;
import com.share.max.R;

import app.core.chat.databinding.LayoutRoomPkSquareBinding;

/** @noinspection ALL*/
public final class MoreGameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final SafeRoundImageView moreGameBg;

  @NonNull
  public final ImageView moreGameIv;


  @NonNull
  public final LayoutRoomPkSquareBinding pkContentLayout;

  @NonNull
  public final ImageView titleIv;

  /**
   * Parameter order differs from field order: the nested binding comes before contentLayout. bind
   * passes the root view for both rootView and contentLayout.
   */
  public MoreGameBinding(@NonNull ConstraintLayout rootView,
      @NonNull SafeRoundImageView moreGameBg, @NonNull ImageView moreGameIv,
      @NonNull LayoutRoomPkSquareBinding pkContentLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView titleIv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.moreGameBg = moreGameBg;
    this.moreGameIv = moreGameIv;
    this.pkContentLayout = pkContentLayout;
    this.titleIv = titleIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreGameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.more_game_bg;
      SafeRoundImageView moreGameBg = (SafeRoundImageView) rootView.findViewById(id);
      if (moreGameBg == null) {
        break missingId;
      }

      id = R.id.more_game_iv;
      ImageView moreGameIv = (ImageView) rootView.findViewById(id);
      if (moreGameIv == null) {
        break missingId;
      }

      // This id comes from the com.brivotec.chat resources; the nested binding throws on its own if
      // one of its children is missing.
      id = com.brivotec.chat.R.id.pk_content_layout;
      View pkContentLayout = rootView.findViewById(id);
      if (pkContentLayout == null) {
        break missingId;
      }
      LayoutRoomPkSquareBinding binding = LayoutRoomPkSquareBinding.bind(pkContentLayout);

      // No lookup: the root doubles as the content layout, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.title_iv;
      ImageView titleIv = (ImageView) rootView.findViewById(id);
      if (titleIv == null) {
        break missingId;
      }

      // Reached only after every child, including the nested binding, was found.
      return new MoreGameBinding((ConstraintLayout) rootView, moreGameBg, moreGameIv, binding,
              contentLayout, titleIv);
    }
    // id still holds the last id tried, which is the one whose view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
