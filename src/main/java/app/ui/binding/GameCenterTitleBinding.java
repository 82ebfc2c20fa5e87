/*
 * Wraps a title header whose root is a ConstraintLayout and exposes that root, a foreground image,
 * a title image and a title text. bind checks the three children one by one and throws a
 * NullPointerException naming the first missing ID, so it never returns a partly built holder.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

public final class GameCenterTitleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView gameCenterFg;

    @NonNull
    public final ImageView titleImage;

    @NonNull
    public final TextView titleText;

    public GameCenterTitleBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull ImageView gameCenterFg,
            @NonNull ImageView titleImage, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.container = container;
        this.gameCenterFg = gameCenterFg;
        this.titleImage = titleImage;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GameCenterTitleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // container is not looked up; it is the root itself, cast, so container and rootView
            // end up as the same object. The cast runs before any lookup, so a root that is not a
            // ConstraintLayout fails before any ID is checked.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.iv_game_center_fg;
            ImageView gameCenterFg = rootView.findViewById(id);
            if (gameCenterFg == null) {
                // On a miss, id still holds R.id.iv_game_center_fg, which the code after the block
                // turns into a readable name.
                break missingId;
            }

            id = R.id.iv_title;
            ImageView titleImage = rootView.findViewById(id);
            if (titleImage == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            return new GameCenterTitleBinding((ConstraintLayout) rootView, container, gameCenterFg,
                    titleImage, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
