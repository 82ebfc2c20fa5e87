/*
 * Shared item-click handler for the request list that holds no state. A tap resolves the family
 * service and calls inviteMember with the tapped user and the "family_user_list" source tag. The
 * position is ignored.
 */
package com.brivotec.family.member;

import com.syvano.TGUser;

import app.family2.FamilyManager;
import app.family2.FamilyView;
import e.u.ui.callback.ItemClickListener;

public final class RequestUserItemClickListener<T> implements ItemClickListener<TGUser> {
    public static final RequestUserItemClickListener instance = new RequestUserItemClickListener<>();

    @Override
    public final void onClick(TGUser item, int position) {
        FamilyView service = FamilyManager.accessor.getInstance().resolveService();
        service.inviteMember(item, "family_user_list");
    }
}
