/*
 * Dialog that shows a trial coin amount with background, center and side images. The coin count is
 * read in initViews, so setCoinCount must run before it. It dismisses itself five seconds after
 * initViews, and the pending dismiss is removed on detach.
 */
package app.chatroom.gamedialogs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.brivotec.chat.R;

import app.ui.binding.DailyCoinBinding;
import app.ui.dialog2.BaseDialog3;
import app.util2.DialogUtils;
import app.core.ui.DisplayUtils;

public final class TrialCoinDialog extends BaseDialog3 {
  public int coinCount;

  public DailyCoinBinding binding;

  /**
   * Main-thread handler for the auto-dismiss.
   */
  public final Handler handler = new Handler(Looper.getMainLooper());

  public TrialCoinDialog(Context ctx) {
    super(ctx);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_trial_coin;
  }

  @Override
  public void initViews() {
    binding = DailyCoinBinding.bind((FrameLayout) this.findViewById(R.id.root_view));
    Glide.with(this.getContext()).load(R.drawable.bg_dialog_trial_coin).into(binding.ivBg);
    Glide.with(this.getContext()).load(R.drawable.ic_game_coin_trial).into(binding.ivFg);
    Glide.with(this.getContext()).load(R.drawable.fg_dialog_trial_left).into(binding.ivFgLeft);
    Glide.with(this.getContext()).load(R.drawable.fg_dialog_trial_right).into(binding.ivFgRight);
    // Shows the count as set before initViews; a later setCoinCount does not update the text.
    binding.dailyCoinCntTv.setText(String.valueOf(coinCount));
    binding.btnClose.setOnClickListener(v -> DialogUtils.dismissDialog(this));
    // closes itself after five seconds
    handler.postDelayed(() -> DialogUtils.dismissDialog(this), 5000L);
  }

  public final void setCoinCount(int coinCount) {
    this.coinCount = coinCount;
  }

  @Override
  public void onAttachedToWindow() {
    // Centers the window at screen width minus DisplayUtils.dp(120), skipping each step if the
    // window or its attributes are null.
    Window window = this.getWindow();
    WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
    if (attributes != null) {
      attributes.gravity = Gravity.CENTER;
    }
    if (attributes != null) {
      attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }
    if (attributes != null) {
      attributes.width = DisplayUtils.screenWidth() - DisplayUtils.dp(120.0F);
    }
    if (window != null) {
      window.setAttributes(attributes);
    }
  }


  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Keeps the delayed dismiss from running after the dialog has left the window.
    handler.removeCallbacksAndMessages(null);
  }
}
