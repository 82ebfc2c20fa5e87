/*
 * Binds a task card inside a ConstraintLayout: a close button, a title, two TextDrawableView task
 * views and their two description texts. bind resolves them by id in a fixed order, reuses the
 * root as container, and either returns a fully populated binding or throws naming the first id
 * not found.
 */
package app.family.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.family.R;
import com.brivotec.ui.widgets.TextDrawableView;

public final class TaskItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * Holds the same ConstraintLayout as rootView, since bind passes the root for both.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextDrawableView taskView1;

  @NonNull
  public final TextDrawableView taskView3;

  @NonNull
  public final TextView taskDesc1;

  @NonNull
  public final TextView taskDesc3;

  @NonNull
  public final TextView taskTitle;

  public TaskItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull ConstraintLayout container, @NonNull TextDrawableView taskView1,
      @NonNull TextDrawableView taskView3, @NonNull TextView taskDesc1,
      @NonNull TextView taskDesc3, @NonNull TextView taskTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.container = container;
    this.taskView1 = taskView1;
    this.taskView3 = taskView3;
    this.taskDesc1 = taskDesc1;
    this.taskDesc3 = taskDesc3;
    this.taskTitle = taskTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btn_close is also looked up by RuleDetailBinding; findViewById searches only under the
      // root passed in, so the shared id name does not mix the two layouts.
      id = R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_task1;
      // Assigning the lookup result to TextDrawableView casts it, so a view of another class under
      // tv_task1 throws ClassCastException instead of reaching the null check.
      TextDrawableView taskView1 = rootView.findViewById(id);
      if (taskView1 == null) {
        break missingId;
      }

      id = R.id.tv_task3;
      TextDrawableView taskView3 = rootView.findViewById(id);
      if (taskView3 == null) {
        break missingId;
      }

      id = R.id.tv_task_desc1;
      TextView taskDesc1 = rootView.findViewById(id);
      if (taskDesc1 == null) {
        break missingId;
      }

      id = R.id.tv_task_desc3;
      TextView taskDesc3 = rootView.findViewById(id);
      if (taskDesc3 == null) {
        break missingId;
      }

      id = R.id.tv_task_title;
      TextView taskTitle = rootView.findViewById(id);
      if (taskTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; this root cast cannot fail because
      // the same cast for container already succeeded.
      return new TaskItemBinding((ConstraintLayout) rootView, btnClose, container, taskView1,
          taskView3, taskDesc1, taskDesc3, taskTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
