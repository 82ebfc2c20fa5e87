/*
 * Binds a task progress layout: a progress bar, a title and two reward pairs, each a
 * TextDrawableView description with a TextView point field, the second pair suffixed End. bind
 * looks up all six children under a ConstraintLayout root and returns them together, or throws
 * with the resource name of the first id it cannot find.
 */
package app.family.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.family.R;
import com.brivotec.ui.widgets.TextDrawableView;

public final class TaskProgressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextDrawableView rewardDesc;

  @NonNull
  public final TextDrawableView rewardDescEnd;

  @NonNull
  public final TextView rewardPoint;

  @NonNull
  public final TextView rewardPointEnd;

  @NonNull
  public final TextView taskTitle;

  public TaskProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextDrawableView rewardDesc,
      @NonNull TextDrawableView rewardDescEnd, @NonNull TextView rewardPoint,
      @NonNull TextView rewardPointEnd, @NonNull TextView taskTitle) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rewardDesc = rewardDesc;
    this.rewardDescEnd = rewardDescEnd;
    this.rewardPoint = rewardPoint;
    this.rewardPointEnd = rewardPointEnd;
    this.taskTitle = taskTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The progress bar comes first in the order, so a layout missing every child reports
      // pb_task_progress.
      id = R.id.pb_task_progress;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_reward_desc;
      TextDrawableView rewardDesc = rootView.findViewById(id);
      if (rewardDesc == null) {
        break missingId;
      }

      id = R.id.tv_reward_desc_end;
      TextDrawableView rewardDescEnd = rootView.findViewById(id);
      if (rewardDescEnd == null) {
        break missingId;
      }

      id = R.id.tv_reward_point;
      TextView rewardPoint = rootView.findViewById(id);
      if (rewardPoint == null) {
        break missingId;
      }

      id = R.id.tv_reward_point_end;
      TextView rewardPointEnd = rootView.findViewById(id);
      if (rewardPointEnd == null) {
        break missingId;
      }

      // tv_task_title is also used by TaskItemBinding; here it must resolve to a TextView under
      // this root.
      id = R.id.tv_task_title;
      TextView taskTitle = rootView.findViewById(id);
      if (taskTitle == null) {
        break missingId;
      }

      // The root is cast only at the end, so a root that is not a ConstraintLayout passes all six
      // lookups and then throws ClassCastException.
      return new TaskProgressBinding((ConstraintLayout) rootView, progressBar, rewardDesc,
          rewardDescEnd, rewardPoint, rewardPointEnd, taskTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
