/*
 * Click listener bound to one invitee room. It posts an agree-invite BattleEvent for that room to
 * the default EventBus and leaves the handling to the event's subscribers.
 */
package app.chatroom.battle.invitee;

import android.view.View;

import app.chatroom.battle.BattleEvent;

import com.brivotec.domain.ChatRoom;

import de.greenrobot.event.EventBus;

final class InviteeAcceptListener implements View.OnClickListener {
    private final ChatRoom room;

    InviteeAcceptListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public final void onClick(View view) {
        EventBus.getDefault().post(BattleEvent.Companion.agreeInvite(room));
    }
}
