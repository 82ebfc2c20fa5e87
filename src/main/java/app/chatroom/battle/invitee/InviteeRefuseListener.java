/*
 * Click listener bound to one invitee room. It posts a refuse-invite BattleEvent for that room to
 * the default EventBus and leaves the handling to the event's subscribers.
 */
package app.chatroom.battle.invitee;

import android.view.View;

import app.chatroom.battle.BattleEvent;

import com.brivotec.domain.ChatRoom;

import de.greenrobot.event.EventBus;

final class InviteeRefuseListener implements View.OnClickListener {
    private final ChatRoom room;

    InviteeRefuseListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public final void onClick(View view) {
        EventBus.getDefault().post(BattleEvent.Companion.refuseInvite(room));
    }
}
