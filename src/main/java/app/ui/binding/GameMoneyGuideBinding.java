/*
 * Inflates and binds a guide layout rooted in a RelativeLayout, holding its button, icon, text and
 * two plain views. Both inflate overloads funnel into bind, which checks five child ids in order
 * and throws a NullPointerException naming the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

public final class GameMoneyGuideBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView btnEnterRoom;

  @NonNull
  public final ImageView ivGuideIcon;

  @NonNull
  public final TextView tvGuideText;

  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewClose;

  public GameMoneyGuideBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnEnterRoom,
      @NonNull ImageView ivGuideIcon, @NonNull TextView tvGuideText, @NonNull View viewBg,
      @NonNull View viewClose) {
    this.rootView = rootView;
    this.btnEnterRoom = btnEnterRoom;
    this.ivGuideIcon = ivGuideIcon;
    this.tvGuideText = tvGuideText;
    this.viewBg = viewBg;
    this.viewClose = viewClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameMoneyGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameMoneyGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here and attaches afterwards with addView, so the inflater can still use
    // parent for layout params while the view returned is the inflated root, not the parent; a
    // non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_game_money_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing id throws with the view already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static GameMoneyGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_enter_room;
      TextView btnEnterRoom = (TextView) rootView.findViewById(id);
      if (btnEnterRoom == null) {
        break missingId;
      }

      id = R.id.iv_guide_icon;
      ImageView ivGuideIcon = (ImageView) rootView.findViewById(id);
      if (ivGuideIcon == null) {
        break missingId;
      }

      id = R.id.tv_guide_text;
      TextView tvGuideText = (TextView) rootView.findViewById(id);
      if (tvGuideText == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.view_close;
      View viewClose = rootView.findViewById(id);
      if (viewClose == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all five ids are found, so a wrong
      // root class surfaces as ClassCastException at this point.
      return new GameMoneyGuideBinding((RelativeLayout) rootView, btnEnterRoom, ivGuideIcon,
          tvGuideText, viewBg, viewClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
