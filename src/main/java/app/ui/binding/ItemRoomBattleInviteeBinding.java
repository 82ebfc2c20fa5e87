/*
 * View binding for one row: bind looks up six required children by id, in a fixed order, and the
 * constructor stores them as typed fields. The constructor does no lookups or checks of its own,
 * so a direct caller must pass views already found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.chat.widgets.VoiceWaveView;

/**
 * The views of one row of the PK invitations (layout item_room_battle_invitee): the inviting
 * room's icon, name, online count and voice wave, and the agree and refuse buttons.
 */
public final class ItemRoomBattleInviteeBinding implements ViewBinding {
    /**
     * Kept as plain View: bind stores the root as it comes, without casting it to a layout class.
     */
    @NonNull
    public final View root;
    @NonNull
    public final ImageView roomIcon;
    @NonNull
    public final TextView tvRoomName;
    @NonNull
    public final VoiceWaveView voiceWave;
    @NonNull
    public final TextView tvChatRoomOnlineCount;
    /**
     * Both buttons are typed as View, so any view class under these ids binds.
     */
    @NonNull
    public final View agreeButton;
    @NonNull
    public final View refuseButton;

    public ItemRoomBattleInviteeBinding(@NonNull View root, @NonNull ImageView roomIcon, @NonNull TextView tvRoomName,
            @NonNull VoiceWaveView voiceWave, @NonNull TextView tvChatRoomOnlineCount, @NonNull View agreeButton,
            @NonNull View refuseButton) {
        this.root = root;
        this.roomIcon = roomIcon;
        this.tvRoomName = tvRoomName;
        this.voiceWave = voiceWave;
        this.tvChatRoomOnlineCount = tvChatRoomOnlineCount;
        this.agreeButton = agreeButton;
        this.refuseButton = refuseButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Throws NullPointerException naming the first view that the row lacks.
     */
    @NonNull
    public static ItemRoomBattleInviteeBinding bind(@NonNull View rootView) {
        // The position of each id here must match its index in the constructor call below. Index 0
        // is cast to ImageView, 1 and 3 to TextView, 2 to VoiceWaveView.
        int[] ids = {R.id.room_icon, R.id.tv_room_name, R.id.voice_wave, R.id.tv_chat_room_online_count,
                R.id.agree_button, R.id.refuse_button};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            // Stops at the first missing id, so ids after it are never looked up.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        // Casts happen only after all six lookups succeed. A view of the wrong class then fails
        // with ClassCastException, not NullPointerException.
        return new ItemRoomBattleInviteeBinding(rootView, (ImageView) views[0], (TextView) views[1],
                (VoiceWaveView) views[2], (TextView) views[3], views[4], views[5]);
    }
}
