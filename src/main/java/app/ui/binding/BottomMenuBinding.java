/*
 * Holds typed references to a bottom menu layout: a LinearLayout root with three RecyclerView
 * groups and two divider views. Callers pass an already inflated view to bind, which looks up each
 * child by ID and then builds an instance whose final fields stay fixed for its lifetime. getRoot
 * hands back the same LinearLayout that was passed in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

public final class BottomMenuBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView menuGroup1;

  @NonNull
  public final RecyclerView menuGroup2;

  @NonNull
  public final RecyclerView menuGroup3;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  public BottomMenuBinding(@NonNull LinearLayout root, @NonNull RecyclerView menuGroup1,
      @NonNull RecyclerView menuGroup2, @NonNull RecyclerView menuGroup3, @NonNull View divider1,
      @NonNull View divider2) {
    this.root = root;
    this.menuGroup1 = menuGroup1;
    this.menuGroup2 = menuGroup2;
    this.menuGroup3 = menuGroup3;
    this.divider1 = divider1;
    this.divider2 = divider2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BottomMenuBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up at each step, so after a break it names the child that was not
    // found.
    int id;
    missingId: {
      id = R.id.rv_bottom_menu_group1;
      RecyclerView menuGroup1 = rootView.findViewById(id);
      if (menuGroup1 == null) {
        break missingId;
      }

      id = R.id.rv_bottom_menu_group2;
      RecyclerView menuGroup2 = rootView.findViewById(id);
      if (menuGroup2 == null) {
        break missingId;
      }

      id = R.id.rv_bottom_menu_group3;
      RecyclerView menuGroup3 = rootView.findViewById(id);
      if (menuGroup3 == null) {
        break missingId;
      }

      id = R.id.view_divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.view_divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      // The root is cast only after every child lookup succeeds. A root that is not a LinearLayout
      // fails here with ClassCastException instead of the missing-ID error.
      return new BottomMenuBinding((LinearLayout) rootView, menuGroup1, menuGroup2, menuGroup3, divider1, divider2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
