/*
 * Binds a layout whose root is a LinearLayout holding a FrameLayout container, an avatar frame
 * image, a round avatar and a TextDrawableView for winner text. bind looks the four children up in
 * order and returns a holder only when all of them exist; the first missing one ends the search
 * with a NullPointerException that names it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.ui.widgets.TextDrawableView;

public final class GuarderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FrameLayout protectorContainer;

    @NonNull
    public final ImageView avatarFrame;

    @NonNull
    public final CircleImageView avatar;

    @NonNull
    public final TextDrawableView winnerText;

    public GuarderBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout protectorContainer, @NonNull ImageView avatarFrame,
            @NonNull CircleImageView avatar, @NonNull TextDrawableView winnerText) {
        this.rootView = rootView;
        this.protectorContainer = protectorContainer;
        this.avatarFrame = avatarFrame;
        this.avatar = avatar;
        this.winnerText = winnerText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GuarderBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its ID to id before searching, so the error path can report exactly
        // which view was absent.
        missingId: {
            id = R.id.chat_room_protector_container_view;
            FrameLayout protectorContainer = rootView.findViewById(id);
            if (protectorContainer == null) {
                break missingId;
            }

            id = R.id.guarder_avatar_frame;
            ImageView avatarFrame = rootView.findViewById(id);
            if (avatarFrame == null) {
                break missingId;
            }

            id = R.id.guarder_avatar_view;
            CircleImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.tv_room_winner;
            TextDrawableView winnerText = rootView.findViewById(id);
            if (winnerText == null) {
                break missingId;
            }

            // The root is cast only here, after all lookups; a root that is not a LinearLayout
            // passes the checks and then fails with ClassCastException.
            return new GuarderBinding((LinearLayout) rootView, protectorContainer, avatarFrame,
                    avatar, winnerText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
