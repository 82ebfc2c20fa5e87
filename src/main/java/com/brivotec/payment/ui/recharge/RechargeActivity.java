/*
 * Hosts RechargeFragment in the content view and hands it the "transfer_enable" intent flag, which
 * defaults to false. If a fragment is already present after a restore, only the flag is reapplied,
 * so no second fragment is added. Status bar setup is a no-op here because the fragment colors the
 * status bar itself.
 */
package com.brivotec.payment.ui.recharge;

import androidx.fragment.app.Fragment;

import com.brivotec.payment.R;
import com.brivotec.ui.activity.LocalizeAppCompatActivity;

public class RechargeActivity extends LocalizeAppCompatActivity {

    @Override
    public void setStatusBar() {
    }

    @Override
    public void initWidgets() {
        boolean transferEnable = getIntent().getBooleanExtra("transfer_enable", false);
        Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The flag is reapplied on restore because it is set by a setter, not from fragment
        // arguments, and is not restored with the fragment.
        if (restored instanceof RechargeFragment) {
            ((RechargeFragment) restored).setTransferEnable(transferEnable);
            return;
        }
        RechargeFragment fragment = createFragment();
        fragment.setTransferEnable(transferEnable);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_empty_layout;
    }

    public RechargeFragment createFragment() {
        return new RechargeFragment();
    }

}
