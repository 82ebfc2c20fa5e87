/*
 * Collects the views of a match status layout rooted at a ConstraintLayout: title and subtitle
 * text, a failure icon, a settings icon, invite and match mode texts with their backing views, the
 * again labels, a mode prompt and two constraint Groups. bind looks up thirteen child IDs under
 * the root and throws on the first missing one. The constructor stores the root twice, as root and
 * layoutRoot, and both are the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

public final class MatchStatusBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Group createGroup;

  @NonNull
  public final ImageView failedIcon;

  @NonNull
  public final TextView inviteAgainText;

  @NonNull
  public final TextView inviteModeText;

  @NonNull
  public final View inviteModeView;

  @NonNull
  public final TextView matchAgainText;

  @NonNull
  public final TextView matchModeText;

  @NonNull
  public final View matchModeView;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final TextView selectModeText;

  @NonNull
  public final ImageView settingIcon;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Group tryAgainGroup;

  /**
   * There are fifteen parameters, many of the same TextView or View type. The compiler cannot
   * catch two swapped in a call, so keep the order aligned with the fields.
   */
  public MatchStatusBinding(@NonNull ConstraintLayout root, @NonNull Group createGroup,
      @NonNull ImageView failedIcon, @NonNull TextView inviteAgainText,
      @NonNull TextView inviteModeText, @NonNull View inviteModeView,
      @NonNull TextView matchAgainText, @NonNull TextView matchModeText,
      @NonNull View matchModeView, @NonNull ConstraintLayout layoutRoot,
      @NonNull TextView selectModeText, @NonNull ImageView settingIcon, @NonNull TextView subTitle,
      @NonNull TextView titleText, @NonNull Group tryAgainGroup) {
    this.root = root;
    this.createGroup = createGroup;
    this.failedIcon = failedIcon;
    this.inviteAgainText = inviteAgainText;
    this.inviteModeText = inviteModeText;
    this.inviteModeView = inviteModeView;
    this.matchAgainText = matchAgainText;
    this.matchModeText = matchModeText;
    this.matchModeView = matchModeView;
    this.layoutRoot = layoutRoot;
    this.selectModeText = selectModeText;
    this.settingIcon = settingIcon;
    this.subTitle = subTitle;
    this.titleText = titleText;
    this.tryAgainGroup = tryAgainGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MatchStatusBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id before calling findViewById, so a break leaves id naming the view that
    // failed.
    missingId: {
      // Groups are ConstraintLayout helpers that set visibility on their referenced views
      // together. Here they are found by ID like any other child.
      id = R.id.create_group;
      Group createGroup = rootView.findViewById(id);
      if (createGroup == null) {
        break missingId;
      }

      id = R.id.failed_icon_iv;
      ImageView failedIcon = rootView.findViewById(id);
      if (failedIcon == null) {
        break missingId;
      }

      id = R.id.invite_again_tv;
      TextView inviteAgainText = rootView.findViewById(id);
      if (inviteAgainText == null) {
        break missingId;
      }

      id = R.id.invite_mode_tv;
      TextView inviteModeText = rootView.findViewById(id);
      if (inviteModeText == null) {
        break missingId;
      }

      // invite_mode_view is typed as a plain View, so any view class under this ID passes the
      // lookup.
      id = R.id.invite_mode_view;
      View inviteModeView = rootView.findViewById(id);
      if (inviteModeView == null) {
        break missingId;
      }

      id = R.id.match_again_tv;
      TextView matchAgainText = rootView.findViewById(id);
      if (matchAgainText == null) {
        break missingId;
      }

      id = R.id.match_mode_tv;
      TextView matchModeText = rootView.findViewById(id);
      if (matchModeText == null) {
        break missingId;
      }

      id = R.id.match_mode_view;
      View matchModeView = rootView.findViewById(id);
      if (matchModeView == null) {
        break missingId;
      }

      // The root cast sits in the middle of the lookups. A root of the wrong type therefore throws
      // ClassCastException before select_mode_tv and the later IDs are checked.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.select_mode_tv;
      TextView selectModeText = rootView.findViewById(id);
      if (selectModeText == null) {
        break missingId;
      }

      // The view under setting_tv must be an ImageView or a subclass; otherwise the assignment
      // throws ClassCastException.
      id = R.id.setting_tv;
      ImageView settingIcon = rootView.findViewById(id);
      if (settingIcon == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.try_again_group;
      Group tryAgainGroup = rootView.findViewById(id);
      if (tryAgainGroup == null) {
        break missingId;
      }

      return new MatchStatusBinding((ConstraintLayout) rootView, createGroup, failedIcon, inviteAgainText, inviteModeText, inviteModeView, matchAgainText, matchModeText, matchModeView, layoutRoot, selectModeText, settingIcon, subTitle, titleText, tryAgainGroup);
    }
    // Reached only through a break. id then holds the first missing ID, for example sub_title when
    // every earlier lookup succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
