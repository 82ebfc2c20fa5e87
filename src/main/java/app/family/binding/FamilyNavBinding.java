/*
 * Binds a ConstraintLayout root and three child views into public final fields. bind looks up
 * btn_back, btn_more_action and tv_nav_family_name through the root, in that order. At the first
 * id findViewById cannot find, it breaks out to throw a NullPointerException naming that id. Only
 * when all three are present does it call the constructor, which just stores them.
 */
package app.family.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.family.R;

public final class FamilyNavBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnMoreAction;

  /**
   * Same object as rootView; bind fills both fields from the one root passed in.
   */
  @NonNull
  public final ConstraintLayout rootAlias;

  @NonNull
  public final TextView tvNavFamilyName;

  public FamilyNavBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnMoreAction, @NonNull ConstraintLayout rootAlias,
      @NonNull TextView tvNavFamilyName) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnMoreAction = btnMoreAction;
    this.rootAlias = rootAlias;
    this.tvNavFamilyName = tvNavFamilyName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyNavBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_more_action;
      ImageView btnMoreAction = rootView.findViewById(id);
      if (btnMoreAction == null) {
        break missingId;
      }

      // This cast runs only after both image lookups succeed, so a root of another class throws
      // ClassCastException here instead of reporting a missing id.
      ConstraintLayout rootAlias = (ConstraintLayout) rootView;

      id = R.id.tv_nav_family_name;
      TextView tvNavFamilyName = rootView.findViewById(id);
      if (tvNavFamilyName == null) {
        break missingId;
      }

      return new FamilyNavBinding((ConstraintLayout) rootView, btnBack, btnMoreAction, rootAlias,
          tvNavFamilyName);
    }
    // id still holds the lookup that failed, so a missing tv_nav_family_name gives a message
    // ending in id/tv_nav_family_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
