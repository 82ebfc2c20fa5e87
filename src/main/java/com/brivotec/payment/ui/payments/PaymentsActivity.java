/*
 * Hosts a payments fragment for one RechargeOption passed in the launch intent. start() packs the
 * option into the intent, initWidgets() unpacks it into the fragment or finishes when it is
 * absent, and back presses go to the fragment first.
 */
package com.brivotec.payment.ui.payments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.brivotec.payment.R;
import com.brivotec.payment.domain.RechargeOption;
import com.brivotec.ui.activity.LocalizeAppCompatActivity;

public class PaymentsActivity extends LocalizeAppCompatActivity {
  public PaymentsFragment fragment;

  public static void start(FragmentActivity context, RechargeOption item) {
    Intent intent = new Intent(context, PaymentsActivity.class);
    intent.putExtra("option_item_key", item);
    context.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_empty_layout;
  }

  @Override
  public void setStatusBar() {
    // Runs the base status bar setup only on API 22 and above.
    if (Build.VERSION.SDK_INT > 21) {
      super.setStatusBar();
    }
  }

  /**
   * Leaves out the super call, so the fragment manager state is not written to the bundle and a
   * recreated activity gets its fragment only from initWidgets().
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
  }

  @Override
  public void initWidgets() {
    RechargeOption item = getIntent().getParcelableExtra("option_item_key");
    if (item != null) {
      fragment = PaymentsFragment.newInstance(item);
      getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
    } else {
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    // While the fragment reports the back press as handled, the activity stays open.
    if (fragment == null || !fragment.onBackPressedHandled()) {
      super.onBackPressed();
    }
  }
}
