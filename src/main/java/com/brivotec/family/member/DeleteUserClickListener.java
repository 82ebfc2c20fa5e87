/*
 * Confirm-button handler for member action type -1, created only when the target holds none of the
 * co-captain, admin or host roles. On click it turns the acting user's own role from the
 * activity's mFamily into a name with FamilyTextUtils.roleName. It then calls
 * presenter.changeMemberRole with that role name, the family id and the target's id.
 */
package com.brivotec.family.member;

import android.view.View;

import com.brivotec.domain.Family;

import app.chatroom.model.FamilyMemberAction;
import family.adapter.FamilyMemberPresenter;
import family.util.FamilyTextUtils;

public final class DeleteUserClickListener implements View.OnClickListener {
    public final String familyId;
    public final FamilyMemberActivity activity;
    public final FamilyMemberAction action;

    public DeleteUserClickListener(String familyId, FamilyMemberActivity activity, FamilyMemberAction action) {
        this.familyId = familyId;
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View it) {
        FamilyMemberPresenter presenter = activity.presenter;
        FamilyTextUtils familyTextUtils = FamilyTextUtils.INSTANCE;
        // mFamily is read from the activity at click time rather than captured. The dialog that
        // holds this listener is only built while mFamily is non-null.
        Family mFamily = activity.mFamily;
        String roleName = familyTextUtils.roleName(mFamily.getMyRole());
        String str = familyId;
        String targetUserId = action.getUser().id;
        presenter.changeMemberRole(roleName, str, targetUserId);
    }
}
