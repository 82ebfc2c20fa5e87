package com.share.max.mvp.main.bottomnav.explore;

import android.view.View;

import e.c.a.a.d.a_2;

/**
 * Stateless, so one shared instance serves every click on the PK ranking entry.
 */
public final class PkRankClickListener implements View.OnClickListener {

    public static final PkRankClickListener INSTANCE = new PkRankClickListener();

    @Override
    public final void onClick(View view) {
        a_2.c().a("/room/pk/rank")
                .navigation();
    }
}
