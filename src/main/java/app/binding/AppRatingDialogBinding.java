/*
 * Wraps the rating dialog layout as a view binding. inflate builds the view tree from the layout
 * resource and hands it to bind. bind looks up each required child by id and keeps it in a final
 * field. Callers reach the root through getRoot and the children through the public fields. If any
 * required child is absent, bind throws a NullPointerException naming its resource, so a binding
 * object only exists with every field filled.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewbinding.ViewBinding;

import com.share.max.R;

/** @noinspection ALL*/
public final class AppRatingDialogBinding implements ViewBinding {
  @NonNull
  public final ImageView ivRatingCool;

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatRatingBar rbRating;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final View viewHeader;

  /**
   * Takes views that bind has already found and does no lookup or check of its own, so a caller
   * passing views directly must keep them matched to the layout.
   */
  public AppRatingDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivRatingCool,
      @NonNull AppCompatRatingBar rbRating, @NonNull TextView tvCancel, @NonNull TextView tvCommit,
      @NonNull TextView tvTips, @NonNull View viewHeader) {
    this.rootView = rootView;
    this.ivRatingCool = ivRatingCool;
    this.rbRating = rbRating;
    this.tvCancel = tvCancel;
    this.tvCommit = tvCommit;
    this.tvTips = tvTips;
    this.viewHeader = viewHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppRatingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppRatingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_app_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppRatingDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break out of this block leaves id pointing at
    // the missing view, and the message after the block names it.
    missingId: {
      id = R.id.iv_app_rating_cool;
      ImageView ivRatingCool = (ImageView) rootView.findViewById(id);
      if (ivRatingCool == null) {
        break missingId;
      }

      id = R.id.rb_rating;
      AppCompatRatingBar rbRating = (AppCompatRatingBar) rootView.findViewById(id);
      if (rbRating == null) {
        break missingId;
      }

      // This id comes from the com.brivotec.ui resources, not from the app's R class.
      id = com.brivotec.ui.R.id.tv_cancel;
      TextView tvCancel = (TextView) rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_commit;
      TextView tvCommit = (TextView) rootView.findViewById(id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = (TextView) rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.view_header;
      View viewHeader = rootView.findViewById(id);
      if (viewHeader == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout. A child found under
      // the right id but of another type also fails at its own cast, before reaching the
      // missing-id message.
      return new AppRatingDialogBinding((FrameLayout) rootView, ivRatingCool, rbRating, tvCancel,
          tvCommit, tvTips, viewHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
