/*
 * Opens the payments screen for a single RechargeOption. start puts the option into the intent
 * under "option_item_key", and initWidgets reads it back under the same key. initWidgets then
 * takes the "scene_channel" value from the option's extras and adds a ChatPaymentsFragment over
 * the whole content area.
 */
package com.brivotec.recharge.payment;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.brivotec.payment.domain.RechargeOption;
import com.brivotec.payment.ui.payments.PaymentsActivity;

import java.util.HashMap;

public class ChatPaymentsActivity extends PaymentsActivity {

    public static void start(FragmentActivity c, RechargeOption rechargeOption) {
        // A null activity is ignored, so nothing starts.
        if (c == null) {
            return;
        }
        Intent intent = new Intent(c, ChatPaymentsActivity.class);
        intent.putExtra("option_item_key", rechargeOption);
        c.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        RechargeOption rechargeOption = getIntent().getParcelableExtra("option_item_key");
        // Without an option there is nothing to pay for, so the screen closes before any fragment
        // is added.
        if (rechargeOption == null) {
            finish();
            return;
        }
        // The channel stays "" when the option has no extras map, and becomes null when the map
        // lacks the key.
        String channel = "";
        HashMap<String, String> extras = rechargeOption.extras;
        if (extras != null) {
            channel = extras.get("scene_channel");
        }
        // A null channel still reaches the fragment, which reads it back with a "" default.
        fragment = ChatPaymentsFragment.newInstance(rechargeOption, channel);
        // commitAllowingStateLoss does not throw if state has already been saved, but the add can
        // then be lost when the activity is restored.
        getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, fragment)
                .commitAllowingStateLoss();
    }
}
