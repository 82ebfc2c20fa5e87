/*
 * Carries a member tap over the event bus with a position, the tapped user, and an anchor view set
 * afterwards.
 */
package family.model;

import android.view.View;

import com.syvano.TGUser;

/**
 * 成员事件点击
 */
public final class MemberClickEvent {
    /**
     * Null until setView runs; FamilyMemberMoreListener sets it to the more-action button.
     */
    public View view;
    public int position;

    public TGUser user;

    public MemberClickEvent(int pos, TGUser tuser) {
        this.position = pos;
        this.user = tuser;
    }

    public final View getView() {
        return this.view;
    }

    public final int getPosition() {
        return this.position;
    }

    public final TGUser getUser() {
        return this.user;
    }

    public final void setView(View v) {
        this.view = v;
    }
}
