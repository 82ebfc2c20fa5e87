/*
 * Opens the clan leader award page through the in-app browser route when clicked. The listener
 * holds no state, so the single static instance a is shared.
 */
package com.brivotec.family.detail;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

public final class ClanLeaderAwardClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        ARouter.getInstance().build("/app/browser").withString("url", "https://activity.example/activity4/clan_leader_award/index.html").navigation();
    }

    public static final ClanLeaderAwardClickListener a = new ClanLeaderAwardClickListener();
}
