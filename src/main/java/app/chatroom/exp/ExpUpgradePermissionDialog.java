/*
 * Shows a tip dialog whose body text comes from the message given to showWithMessage; both buttons
 * just dismiss it.
 */
package app.chatroom.exp;

import android.content.Context;
import android.widget.TextView;

import com.brivotec.chat.R;

import app.ui.dialog2.BaseDialog3;

public class ExpUpgradePermissionDialog extends BaseDialog3 {
  public TextView contentView;
  public String message;

  public ExpUpgradePermissionDialog(Context context) {
    super(context, R.style.no_anim_dialog_style);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_exp_upgrade_permission_tips;
  }

  @Override
  public void initViews() {
    contentView = findViewById(R.id.content);
    contentView.setText(this.message);

    findViewById(R.id.tv_yes).setOnClickListener(view -> dismiss());

    findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
  }

  public void showWithMessage(String message) {
    // The message is stored before show() since initViews copies this field into the content view;
    // a null message gives an empty label.
    this.message = message;
    super.show();
  }
}
