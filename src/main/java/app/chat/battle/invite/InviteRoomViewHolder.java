/*
 * Fills one row of the invite room list from a ChatRoom and sets the row's invite label.
 * attachItem loads the level and room images with Glide, sets the texts and the voice wave, then
 * calls bindInviteStatus. bindInviteStatus asks RoomInviteChecker whether the room can be invited.
 * Rooms that pass get a label chosen from their battle status; the rest get a grey "cannot invite"
 * label. The three label methods differ only in text, colour and background.
 */
package app.chat.battle.invite;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import app.core.chat.databinding.ItemRoomBattleSearchBinding;
import app.ui.adapter.holder.BaseViewHolder;
import app.core.ui.context.AppContextHolder;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatRoomExp;

import com.bumptech.glide.Glide;

public final class InviteRoomViewHolder extends BaseViewHolder<ChatRoom> {

    public final ItemRoomBattleSearchBinding binding;

    public InviteRoomViewHolder(View view) {
        super(view);
        // The binding is made once per holder, so every later attachItem reuses the same views.
        ItemRoomBattleSearchBinding bind = ItemRoomBattleSearchBinding.bind(view);
        this.binding = bind;
    }

    @Override
    public void attachItem(ChatRoom chatRoom, int position) {
        // The base class receives the item before any view is filled.
        super.attachItem(chatRoom, position);
        Glide.with(AppContextHolder.getContext()).load(ChatRoomExp.formatIconUrl(chatRoom.level)).into(this.binding.expLevelIcon);
        Glide.with(AppContextHolder.getContext()).load(chatRoom.name).into(this.binding.roomIcon);
        TextView textView = this.binding.tvRoomName;
        textView.setText(chatRoom.coverUrl);
        // The wave animation is started or stopped on every bind, so a recycled row never keeps
        // the previous room's animation state.
        if (chatRoom.locked) {
            this.binding.voiceWave.startAnimation();
        } else {
            this.binding.voiceWave.stopAnimation();
        }
        TextView textView2 = this.binding.tvChatRoomOnlineCount;
        textView2.setText(chatRoom.tag);
        bindInviteStatus(chatRoom);
    }

    public final void bindInviteStatus(ChatRoom chatRoom) {
        // Invitable rooms return here, so the grey style below never overrides their status label.
        if (RoomInviteChecker.isInviteAble(chatRoom)) {
            updateInviteStatus(chatRoom);
            return;
        }
        this.binding.inviteStatusTv.setText(R.string.room_pk_cant_invite);
        // The text is set even when there is no context. Colour and background change only when
        // both the context and its resources are non-null; otherwise the row keeps its previous
        // styling.
        Context context = getContext();
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                this.binding.inviteStatusTv.setTextColor(resources.getColor(R.color.color_999999));
                TextView textView = this.binding.inviteStatusTv;
                textView.setBackground(resources.getDrawable(android.R.color.transparent));
            }
        }
    }

    public final void showProcessingStatus() {
        this.binding.inviteStatusTv.setText(R.string.chat_room_battle_processing);
        Context context = getContext();
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                this.binding.inviteStatusTv.setTextColor(resources.getColor(R.color.color_999999));
                TextView textView = this.binding.inviteStatusTv;
                textView.setBackground(resources.getDrawable(android.R.color.transparent));
            }
        }
    }

    public final void showInviteStatus() {
        this.binding.inviteStatusTv.setText(R.string.invite);
        Context context = getContext();
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                this.binding.inviteStatusTv.setTextColor(resources.getColor(R.color.color_ffffff));
                TextView textView = this.binding.inviteStatusTv;
                textView.setBackground(resources.getDrawable(R.drawable.bg_block_type_selected));
            }
        }
    }

    /**
     * A status of 0 or 1 shows the grey processing label. Any other value, negatives included,
     * shows the white invite label on its selected background.
     */
    public final void updateInviteStatus(ChatRoom chatRoom) {
        // getBattleInfo() is used without a null check, so every room that passes the checker must
        // carry battle info.
        int status = chatRoom.getBattleInfo().getStatus();
        if (status == 0 || status == 1) {
            showProcessingStatus();
        } else {
            showInviteStatus();
        }
    }
}
