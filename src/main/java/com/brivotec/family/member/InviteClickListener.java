/*
 * Handles the invite button, which FamilyMemberActivity attaches only when the user's role and
 * status pass isAllowedRole. On click it logs an invite event with the user's role name and the
 * family id. It then asks the activity's presenter to load invite data for that family, and the
 * activity's onGetInvite forwards such data to the family service.
 */
package com.brivotec.family.member;

import android.view.View;

import com.brivotec.domain.Family;

import app.analytics2.FamilyEventTracker;
import family.util.FamilyTextUtils;

public final class InviteClickListener implements View.OnClickListener {
    public final Family family;
    public final FamilyMemberActivity activity;

    public InviteClickListener(Family family, FamilyMemberActivity activity) {
        this.family = family;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        FamilyEventTracker.inviteFamilyUser(FamilyTextUtils.INSTANCE.roleName(family.getMyRole()), family.getFamilyId());
        activity.presenter.loadInvite(family.getFamilyId());
    }
}
