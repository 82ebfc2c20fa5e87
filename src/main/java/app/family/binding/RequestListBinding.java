/*
 * Binds a ConstraintLayout root and three child views into public final fields. bind looks up
 * iv_back, rv_request_list and tv_no_data in that order. At the first id it cannot find, it breaks
 * out to a NullPointerException naming that id. Otherwise it constructs the binding, storing the
 * root as both rootView and rootAlias.
 */
package app.family.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brivotec.family.R;
import com.brivotec.ui.widgets.TextDrawableView;

public final class RequestListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ConstraintLayout rootAlias;

  @NonNull
  public final RecyclerView rvRequestList;

  @NonNull
  public final TextDrawableView tvNoData;

  public RequestListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ConstraintLayout rootAlias, @NonNull RecyclerView rvRequestList,
      @NonNull TextDrawableView tvNoData) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rootAlias = rootAlias;
    this.rvRequestList = rvRequestList;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // A root of another class throws ClassCastException here, but only once iv_back has been
      // found.
      ConstraintLayout rootAlias = (ConstraintLayout) rootView;

      id = R.id.rv_request_list;
      RecyclerView rvRequestList = rootView.findViewById(id);
      if (rvRequestList == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextDrawableView tvNoData = rootView.findViewById(id);
      if (tvNoData == null) {
        break missingId;
      }

      return new RequestListBinding((ConstraintLayout) rootView, ivBack, rootAlias, rvRequestList,
          tvNoData);
    }
    // For example, a layout lacking tv_no_data passes the first two lookups and fails with a
    // message ending in id/tv_no_data.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
