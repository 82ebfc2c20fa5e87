/*
 * Holds typed references to the views of an already inflated daily task layout, filled by bind
 * from a given root. bind looks up four children by id in order and stops at the first one not
 * found, throwing a NullPointerException that names that id. Otherwise it passes every view to the
 * constructor, which stores them in final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

public final class DailyTaskBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imgDailyTaskClose;

  @NonNull
  public final TextView moreTaskTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout rootViewContainer;

  @NonNull
  public final TextView title;

  public DailyTaskBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgDailyTaskClose,
      @NonNull TextView moreTaskTv, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout rootViewContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.imgDailyTaskClose = imgDailyTaskClose;
    this.moreTaskTv = moreTaskTv;
    this.recyclerView = recyclerView;
    this.rootViewContainer = rootViewContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyTaskBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.img_daily_task_close;
      ImageView imgDailyTaskClose = rootView.findViewById(id);
      if (imgDailyTaskClose == null) {
        break missingId;
      }

      id = R.id.more_task_tv;
      TextView moreTaskTv = rootView.findViewById(id);
      if (moreTaskTv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootViewContainer is the root itself, not a looked-up child, so it and rootView are the
      // same FrameLayout. A root of another type throws ClassCastException here, after three
      // lookups succeed.
      FrameLayout rootViewContainer = (FrameLayout) rootView;

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new DailyTaskBinding((FrameLayout) rootView, imgDailyTaskClose, moreTaskTv,
          recyclerView, rootViewContainer, title);
    }
    // This is reached only through break, with id holding the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
