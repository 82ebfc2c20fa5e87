/*
 * Hosts the prepared-order list fragment directly in the content view. The fragment is added only
 * when none is there yet, so a restored instance is not duplicated, and start() launches the
 * screen from any FragmentActivity.
 */
package com.brivotec.payment.ui.prepared;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivotec.payment.R;
import com.brivotec.ui.activity.LocalizeAppCompatActivity;

public class PreparedOrderListActivity extends LocalizeAppCompatActivity {

    public static void start(FragmentActivity activity) {
        Intent intent = new Intent(activity, PreparedOrderListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, createFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_empty_layout;
    }

    /**
     * Supplies the hosted fragment; initWidgets calls it only when no fragment is already
     * attached.
     */
    public Fragment createFragment() {
        return PreparedOrderListFragment.newInstance();
    }
}
