/*
 * Dialog that shows the daily coin reward and whether a family reward multiplier applies. The coin
 * count and multiplier are read in initViews, so the setters must run before it. The dialog
 * dismisses itself five seconds after initViews and cancels that pending dismiss when it leaves
 * the window.
 */
package app.chatroom.gamedialogs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.brivotec.chat.R;

import app.ui.binding.DialogDailyCoinBinding;
import app.ui.dialog2.BaseDialog3;
import app.util2.DialogUtils;
import app.core.ui.DisplayUtils;

public final class DailyCoinDialog extends BaseDialog3 {
  public DialogDailyCoinBinding binding;

  public int coinCount;

  public int familyRewardMultiplier;

  /**
   * Main-thread handler for the auto-dismiss; it is cleared on detach.
   */
  public final Handler handler = new Handler(Looper.getMainLooper());

  public DailyCoinDialog(Context ctx) {
    super(ctx);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_daily_coin;
  }

  @Override
  public void initViews() {
    binding = DialogDailyCoinBinding.bind((FrameLayout) this.findViewById(R.id.root_view));
    Glide.with(this.getContext()).load(R.drawable.bg_dialog_daily_coin).into(binding.ivBg);
    Glide.with(this.getContext()).load(R.drawable.fg_dialog_daily_coin).into(binding.ivFg);
    binding.dailyCoinCntTv.setText(String.valueOf(coinCount));
    binding.btnClose.setOnClickListener(v -> DialogUtils.dismissDialog(this));
    // closes itself after five seconds
    handler.postDelayed(() -> DialogUtils.dismissDialog(this), 5000L);

    // A multiplier above 1 shows the double-reward views and hides the join-family text, while 0
    // or 1 does the reverse.
    if (familyRewardMultiplier > 1) {
      binding.familyRewardDoubleIv.setVisibility(View.VISIBLE);
      binding.rewardDoubleTipsTv.setVisibility(View.VISIBLE);
      binding.joinFamilyDesc.setVisibility(View.GONE);
    } else {
      binding.familyRewardDoubleIv.setVisibility(View.GONE);
      binding.rewardDoubleTipsTv.setVisibility(View.GONE);
      binding.joinFamilyDesc.setVisibility(View.VISIBLE);
    }
  }

  public final void setCoinCount(int coinCount) {
    this.coinCount = coinCount;
  }

  public final void setFamilyRewardMultiplier(int familyRewardMultiplier) {
    this.familyRewardMultiplier = familyRewardMultiplier;
  }

  @Override
  public void onAttachedToWindow() {
    // Centers the window at screen width minus DisplayUtils.dp(120); for example, a 1080 px screen
    // where dp(120) is 360 gives 720. Each step is skipped if the window or its attributes are
    // null.
    Window window = this.getWindow();
    WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
    if (attributes != null) {
      attributes.gravity = Gravity.CENTER;
    }
    if (attributes != null) {
      attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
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
    // Removes the pending auto-dismiss so it cannot fire after the dialog has left the window.
    handler.removeCallbacksAndMessages(null);
  }
}
