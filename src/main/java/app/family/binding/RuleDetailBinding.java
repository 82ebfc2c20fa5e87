/*
 * Binds a rule detail panel: a close button, a title and three detail texts inside a
 * ConstraintLayout root. bind finds each child by id, treats the root itself as container, and
 * throws with the id's resource name when any child is absent.
 */
package app.family.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.family.R;

public final class RuleDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * Same object as rootView, because bind assigns both from the one root view, so changes through
   * either affect the same layout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView ruleDetail1;

  @NonNull
  public final TextView ruleDetail2;

  @NonNull
  public final TextView ruleDetail3;

  @NonNull
  public final TextView title;

  public RuleDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull ConstraintLayout container, @NonNull TextView ruleDetail1,
      @NonNull TextView ruleDetail2, @NonNull TextView ruleDetail3, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.container = container;
    this.ruleDetail1 = ruleDetail1;
    this.ruleDetail2 = ruleDetail2;
    this.ruleDetail3 = ruleDetail3;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RuleDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      // Not a lookup, so no id is set for it; a root of the wrong type fails with
      // ClassCastException after btn_close is found and before the detail texts are searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_rule_detail1;
      TextView ruleDetail1 = rootView.findViewById(id);
      if (ruleDetail1 == null) {
        break missingId;
      }

      id = R.id.tv_rule_detail2;
      TextView ruleDetail2 = rootView.findViewById(id);
      if (ruleDetail2 == null) {
        break missingId;
      }

      id = R.id.tv_rule_detail3;
      TextView ruleDetail3 = rootView.findViewById(id);
      if (ruleDetail3 == null) {
        break missingId;
      }

      // tv_title is checked last, so a layout missing both tv_rule_detail2 and tv_title reports
      // tv_rule_detail2.
      id = R.id.tv_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new RuleDetailBinding((ConstraintLayout) rootView, btnClose, container, ruleDetail1,
          ruleDetail2, ruleDetail3, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
