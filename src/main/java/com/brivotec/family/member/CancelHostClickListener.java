/*
 * Confirm-button handler that FamilyMemberActivity hands to a RequestDialog for member action type
 * 9. On click it reads the activity's presenter and the target user's id from the captured action.
 * It then calls presenter.removeMember with the captured family id and that user id.
 */
package com.brivotec.family.member;

import android.view.View;

import app.chatroom.model.FamilyMemberAction;
import family.adapter.FamilyMemberPresenter;

public final class CancelHostClickListener implements View.OnClickListener {
    public final String familyId;
    public final FamilyMemberActivity activity;
    public final FamilyMemberAction action;

    public CancelHostClickListener(String familyId, FamilyMemberActivity activity, FamilyMemberAction action) {
        this.familyId = familyId;
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View it) {
        FamilyMemberPresenter presenter = activity.presenter;
        String str = familyId;
        String targetUserId = action.getUser().id;
        presenter.removeMember(str, targetUserId);
    }
}
