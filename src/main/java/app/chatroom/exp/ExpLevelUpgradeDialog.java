/*
 * Shows a full-screen, non-cancelable overlay for a new level. The level is formatted into a
 * gold-gradient label, the container fades in, and the dialog dismisses itself five seconds later.
 */
package app.chatroom.exp;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivotec.chat.R;

import app.ui.dialog2.BaseDialog;
import app.util2.DialogUtils;

import java.util.Locale;

public class ExpLevelUpgradeDialog extends BaseDialog {
  public int level;
  public View container;

  public ExpLevelUpgradeDialog(Context context) {
    super(context, R.style.TransparentDialogStyle);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dilaog_exp_level_upgrade;
  }

  @Override
  public void initViews() {
    container = findViewById(R.id.container);

    TextView levelTextView = findViewById(R.id.tv_current_level);

    // Locale.US keeps the digits ASCII; level 7 gives "LV.7".
    String levelText = String.format(Locale.US, "LV.%d", level);
    levelTextView.setText(levelText);

    float levelTextWidth = levelTextView.getPaint().measureText(levelTextView.getText().toString());

    // The gradient runs from the top-left corner to (text width, text size), so its two colors
    // span exactly the measured label; CLAMP repeats the end colors beyond it.
    Shader levelTextShader = new LinearGradient(0, 0, levelTextWidth, levelTextView.getTextSize(), new int[] {
        Color.parseColor("#FFF2A1"),
        Color.parseColor("#FFDD2F")
    }, null, Shader.TileMode.CLAMP);

    levelTextView.getPaint().setShader(levelTextShader);

    if (container != null) {
      ObjectAnimator animator = ObjectAnimator.ofFloat(container, "alpha", 0f, 1f);
      animator.setDuration(800);
      animator.start();

      // Fade-in lasts 800 ms, and the dismiss fires 5000 ms after setup; both are scheduled only
      // when the container exists.
      container.postDelayed(() -> DialogUtils.dismissDialog(ExpLevelUpgradeDialog.this), 5000);
    }
  }

  public void showForLevel(int level) {
    // level is assigned ahead of show() because initViews formats whatever this field holds. Back
    // presses and outside touches are then disabled, which leaves the delayed dismiss to close the
    // dialog.
    this.level = level;
    super.show();
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  @Override
  public void onAttachedToWindow() {
    Window window = getWindow();
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    layoutParams.gravity = Gravity.CENTER;
    window.setAttributes(layoutParams);
    super.onAttachedToWindow();
  }
}
