/*
 * Captures the views of one request row from a ConstraintLayout root: agree and refuse buttons,
 * avatar, gender icon, time, level, name and a no text. bind resolves them in a fixed order and
 * either returns a binding with every field set or throws naming the first id that was not found.
 */
package app.family.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.family.R;
import com.brivotec.ui.widgets.CircleImageView;

public final class RequestItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnAgree;

  @NonNull
  public final ImageView btnRefuse;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final ImageView gender;

  @NonNull
  public final TextView requestTime;

  @NonNull
  public final TextView levelView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView noView;

  public RequestItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnAgree,
      @NonNull ImageView btnRefuse, @NonNull CircleImageView avatar, @NonNull ImageView gender,
      @NonNull TextView requestTime, @NonNull TextView levelView, @NonNull TextView nameView,
      @NonNull TextView noView) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnRefuse = btnRefuse;
    this.avatar = avatar;
    this.gender = gender;
    this.requestTime = requestTime;
    this.levelView = levelView;
    this.nameView = nameView;
    this.noView = noView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order of the fields, and id is overwritten before each search so the exit
    // path below reports the view that failed; a row lacking only tv_user_no passes seven checks
    // and then reports tv_user_no.
    missingId: {
      id = R.id.btn_request_agree;
      ImageView btnAgree = rootView.findViewById(id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btn_request_refuse;
      ImageView btnRefuse = rootView.findViewById(id);
      if (btnRefuse == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      // Assigning the result to CircleImageView casts it, so a plain ImageView under
      // iv_user_avatar throws ClassCastException instead of reaching the null check.
      CircleImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.iv_user_gender;
      ImageView gender = rootView.findViewById(id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.tv_request_time;
      TextView requestTime = rootView.findViewById(id);
      if (requestTime == null) {
        break missingId;
      }

      id = R.id.tv_user_level;
      TextView levelView = rootView.findViewById(id);
      if (levelView == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.tv_user_no;
      TextView noView = rootView.findViewById(id);
      if (noView == null) {
        break missingId;
      }

      return new RequestItemBinding((ConstraintLayout) rootView, btnAgree, btnRefuse, avatar,
          gender, requestTime, levelView, nameView, noView);
    }
    // getResourceName turns the numeric id into its full resource name for the message; the
    // exception type is NullPointerException even though nothing null is dereferenced here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
