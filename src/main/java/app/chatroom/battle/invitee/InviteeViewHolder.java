/*
 * Binds one invitee room to a list row. It fills the row's icon and two text views from the room,
 * keeps the voice-wave animation running, and wires the agree and refuse buttons to listeners that
 * post battle events for that room.
 */
package app.chatroom.battle.invitee;

import android.view.View;
import android.widget.TextView;

import app.ui.adapter.holder.BaseViewHolder;
import app.ui.binding.ItemRoomBattleInviteeBinding;
import app.core.ui.context.AppContextHolder;

import com.bumptech.glide.Glide;
import com.brivotec.chat.widgets.VoiceWaveView;
import com.brivotec.domain.ChatRoom;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class InviteeViewHolder extends BaseViewHolder<ChatRoom> {
    public final ItemRoomBattleInviteeBinding binding;

    public InviteeViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");

        // The binding is created once per holder and reused on every attachItem call.
        ItemRoomBattleInviteeBinding bind = ItemRoomBattleInviteeBinding.bind(itemView);
        Intrinsics.checkNotNullExpressionValue(bind, "ItemRoomBattleInviteeBinding.bind(itemView)");
        binding = bind;
    }

    @Override
    public void attachItem(@NotNull ChatRoom item, int position) {
        Intrinsics.checkNotNullParameter(item, "item");
        super.attachItem(item, position);

        Glide.with(AppContextHolder.getContext()).load(item.name).into(binding.roomIcon);

        TextView tvRoomName = binding.tvRoomName;
        Intrinsics.checkNotNullExpressionValue(tvRoomName, "mBinding.tvRoomName");
        tvRoomName.setText(item.coverUrl);

        VoiceWaveView voiceWave = binding.voiceWave;
        // The wave starts only if it is not already running, so rebinding a recycled row does not
        // restart it.
        if (!voiceWave.running) {
            voiceWave.startAnimation();
        }

        TextView textCount = binding.tvChatRoomOnlineCount;
        Intrinsics.checkNotNullExpressionValue(textCount, "mBinding.tvChatRoomOnlineCount");
        textCount.setText(item.tag);

        // New listeners are created on each bind, so a recycled row's buttons always act on the
        // room attached last.
        binding.agreeButton.setOnClickListener(new InviteeAcceptListener(item));
        binding.refuseButton.setOnClickListener(new InviteeRefuseListener(item));
    }
}
