/*
 * Records a ranking-recommend event tagged see_more_family, then opens the family ranking page
 * through the browser route. The listener is stateless and shared through its static instance a.
 */
package com.brivotec.family.detail;

import android.view.View;

import app.analytics2.LoginEventTracker;
import com.alibaba.android.arouter.launcher.ARouter;

public final class SeeMoreRankClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        LoginEventTracker.enterFamilyRankingRecommend("see_more_family");
        ARouter.getInstance().build("/app/browser").withString("url", "https://activity.example/activity4/family_rank/index.html").navigation();
    }

    public static final SeeMoreRankClickListener a = new SeeMoreRankClickListener();
}
