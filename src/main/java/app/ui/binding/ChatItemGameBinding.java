/*
 * Holds typed references to four child views of a game chat item, namely an icon, a name text, a
 * VoiceWaveView and a shadow view, under a ConstraintLayout root. bind looks each one up by ID in
 * a fixed order and builds the holder only if all four are found; otherwise it throws, naming the
 * first missing ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.chat.widgets.VoiceWaveView;

public final class ChatItemGameBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView gameIcon;

    @NonNull
    public final TextView gameName;

    @NonNull
    public final VoiceWaveView playingWave;

    @NonNull
    public final View shadowView;

    public ChatItemGameBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView gameIcon,
            @NonNull TextView gameName, @NonNull VoiceWaveView playingWave,
            @NonNull View shadowView) {
        this.rootView = rootView;
        this.gameIcon = gameIcon;
        this.gameName = gameName;
        this.playingWave = playingWave;
        this.shadowView = shadowView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemGameBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up, so that after a break it still names the view that was
        // missing.
        int id;
        missingId: {
            id = R.id.iv_game_icon;
            ImageView gameIcon = rootView.findViewById(id);
            if (gameIcon == null) {
                // Leaving the labeled block skips the constructor and falls through to the throw
                // below, and the later lookups are not tried.
                break missingId;
            }

            id = R.id.tv_game_name;
            TextView gameName = rootView.findViewById(id);
            if (gameName == null) {
                break missingId;
            }

            id = R.id.view_game_playing;
            VoiceWaveView playingWave = rootView.findViewById(id);
            if (playingWave == null) {
                break missingId;
            }

            id = R.id.view_game_shadow;
            View shadowView = rootView.findViewById(id);
            if (shadowView == null) {
                break missingId;
            }

            // The cast assumes the root is a ConstraintLayout; any other root type fails here with
            // ClassCastException rather than with the missing-view error.
            return new ChatItemGameBinding((ConstraintLayout) rootView, gameIcon, gameName,
                    playingWave, shadowView);
        }
        // getResourceName gives the package:type/name form of the numeric ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
