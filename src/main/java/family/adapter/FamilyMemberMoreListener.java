/*
 * Handles taps on a member row's more-action button by posting a MemberClickEvent on the default
 * EventBus, so a subscriber can offer actions for that user anchored to the button.
 */
package family.adapter;

import android.view.View;

import com.syvano.TGUser;

import family.model.MemberClickEvent;

public final class FamilyMemberMoreListener implements View.OnClickListener {
    public final TGUser user;
    public final FamilyMemberViewHolder holder;
    public final TGUser clickedUser;

    public FamilyMemberMoreListener(TGUser tGUser, FamilyMemberViewHolder familyMemberViewHolder, int i, TGUser tGUser2) {
        this.user = tGUser;
        this.holder = familyMemberViewHolder;
        this.clickedUser = tGUser2;
    }

    @Override
    public final void onClick(View view) {
        MemberClickEvent memberClickEvent = new MemberClickEvent(0, this.clickedUser);

        // The anchor view is set before posting, so subscribers receive it non-null.
        memberClickEvent.setView(this.holder.binding.btnMoreAction);
        de.greenrobot.event.EventBus.getDefault().post(memberClickEvent);
    }
}
