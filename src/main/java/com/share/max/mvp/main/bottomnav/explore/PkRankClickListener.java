/*
 * Stateless click listener, shared as one instance, that routes to the room battle rank page
 * through ARouter without needing a context.
 */
package com.share.max.mvp.main.bottomnav.explore;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

public final class PkRankClickListener implements View.OnClickListener {

    public static final PkRankClickListener INSTANCE = new PkRankClickListener();

    @Override
    public final void onClick(View view) {
        ARouter.getInstance().build("/room/pk/rank")
                .navigation();
    }
}
