/*
 * Opens the profile of the user shown in the first ranking slot, tagging the source "family". The
 * user is fixed when the listener is built.
 */
package com.brivotec.family.detail;

import android.view.View;

import com.syvano.TGUser;

import app.family2.FamilyManager;

public final class FirstRankClickListener implements View.OnClickListener {
    public final TGUser user;

    @Override
    public final void onClick(View it) {
        FamilyManager.accessor.getInstance().getUserNavigator().openProfile(this.user, "family");
    }

    public FirstRankClickListener(TGUser user) {
        this.user = user;
    }
}
