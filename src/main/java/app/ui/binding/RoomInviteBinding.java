/*
 * Holds the views of a room invitation under a ConstraintLayout root: agree and refuse buttons, a
 * round room image, online-count and room-name texts, and a voice wave view. bind checks the six
 * children in order and either returns a complete holder or throws a NullPointerException naming
 * the first ID it failed to find; there is no partly bound result.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.chat.widgets.VoiceWaveView;
import com.brivotec.view.SafeRoundImageView;

public final class RoomInviteBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button agreeButton;

    @NonNull
    public final Button refuseButton;

    @NonNull
    public final SafeRoundImageView roomIcon;

    @NonNull
    public final TextView onlineCount;

    @NonNull
    public final TextView roomName;

    @NonNull
    public final VoiceWaveView voiceWave;

    /**
     * Stores the views as given without checking them; bind is the path that performs the lookups
     * and the missing-view check.
     */
    public RoomInviteBinding(@NonNull ConstraintLayout rootView, @NonNull Button agreeButton,
            @NonNull Button refuseButton, @NonNull SafeRoundImageView roomIcon,
            @NonNull TextView onlineCount, @NonNull TextView roomName,
            @NonNull VoiceWaveView voiceWave) {
        this.rootView = rootView;
        this.agreeButton = agreeButton;
        this.refuseButton = refuseButton;
        this.roomIcon = roomIcon;
        this.onlineCount = onlineCount;
        this.roomName = roomName;
        this.voiceWave = voiceWave;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomInviteBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_agree;
            // Button is the declared type, so a view of an unrelated type under btn_agree fails
            // the implicit cast with ClassCastException.
            Button agreeButton = rootView.findViewById(id);
            if (agreeButton == null) {
                break missingId;
            }

            id = R.id.btn_refuse;
            Button refuseButton = rootView.findViewById(id);
            if (refuseButton == null) {
                break missingId;
            }

            id = R.id.riv_room_icon;
            SafeRoundImageView roomIcon = rootView.findViewById(id);
            if (roomIcon == null) {
                break missingId;
            }

            // If this lookup fails after both buttons and the room image were found, the error
            // names tv_chat_room_online_count.
            id = R.id.tv_chat_room_online_count;
            TextView onlineCount = rootView.findViewById(id);
            if (onlineCount == null) {
                break missingId;
            }

            id = R.id.tv_room_name;
            TextView roomName = rootView.findViewById(id);
            if (roomName == null) {
                break missingId;
            }

            id = R.id.voice_wave_view;
            VoiceWaveView voiceWave = rootView.findViewById(id);
            if (voiceWave == null) {
                break missingId;
            }

            return new RoomInviteBinding((ConstraintLayout) rootView, agreeButton, refuseButton,
                    roomIcon, onlineCount, roomName, voiceWave);
        }
        // id is assigned before the first possible break, so here it is defined and names the view
        // that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
