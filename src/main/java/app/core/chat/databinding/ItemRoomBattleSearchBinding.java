/*
 * Resolves one battle search row's views once from its root and keeps them in final fields, so
 * later updates to the row skip the tree search.
 */
package app.core.chat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.chat.widgets.VoiceWaveView;

/**
 * View binding of one room in the battle invite search (item_room_battle_search): the room's
 * cover, level icon, name, voice wave, online count and invite status.
 */
public final class ItemRoomBattleSearchBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final ImageView roomIcon;
    @NonNull
    public final ImageView expLevelIcon;
    @NonNull
    public final TextView tvRoomName;
    @NonNull
    public final VoiceWaveView voiceWave;
    @NonNull
    public final TextView tvChatRoomOnlineCount;
    @NonNull
    public final TextView inviteStatusTv;

    /**
     * The constructor is private, so rows are wrapped only through bind. bind passes the root on
     * unchanged and accepts any View type.
     */
    private ItemRoomBattleSearchBinding(View rootView) {
        this.rootView = rootView;
        this.roomIcon = rootView.findViewById(R.id.room_icon);
        this.expLevelIcon = rootView.findViewById(R.id.exp_level_icon);
        this.tvRoomName = rootView.findViewById(R.id.tv_room_name);
        // voiceWave is typed as VoiceWaveView, so the row must hold that widget under voice_wave.
        // Otherwise the assignment throws a ClassCastException.
        this.voiceWave = rootView.findViewById(R.id.voice_wave);
        this.tvChatRoomOnlineCount = rootView.findViewById(R.id.tv_chat_room_online_count);
        this.inviteStatusTv = rootView.findViewById(R.id.invite_status_tv);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRoomBattleSearchBinding bind(@NonNull View rootView) {
        return new ItemRoomBattleSearchBinding(rootView);
    }
}
