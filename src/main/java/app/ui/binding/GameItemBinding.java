/*
 * Holds typed references to the views of an item layout whose root is a CardView: a
 * ConstraintLayout container, three image views, two text views and a LinearLayout. bind searches
 * for seven child ids under the given root, in a fixed order. It stops at the first id that finds
 * nothing and throws a NullPointerException naming that id. Only when all seven are found does it
 * cast the root to CardView and build the holder. Unlike the other row bindings, contentLayout
 * here comes from its own id rather than being the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

public final class GameItemBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView iconIv;

    @NonNull
    public final ImageView ivCount;

    @NonNull
    public final ImageView ivGameFg;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView onlineCount;

    @NonNull
    public final LinearLayout viewPlay;

    public GameItemBinding(@NonNull CardView rootView,
            @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconIv,
            @NonNull ImageView ivCount, @NonNull ImageView ivGameFg, @NonNull TextView name,
            @NonNull TextView onlineCount, @NonNull LinearLayout viewPlay) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.iconIv = iconIv;
        this.ivCount = ivCount;
        this.ivGameFg = ivGameFg;
        this.name = name;
        this.onlineCount = onlineCount;
        this.viewPlay = viewPlay;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static GameItemBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id set for the error below.
        int id;
        // The lookup order decides which id the error reports when several views are absent. With
        // both icon_iv and name missing, control breaks out at icon_iv, and only that name appears
        // in the message.
        missingId: {
            id = R.id.content_layout;
            ConstraintLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.icon_iv;
            ImageView iconIv = rootView.findViewById(id);
            if (iconIv == null) {
                break missingId;
            }

            id = R.id.iv_count;
            ImageView ivCount = rootView.findViewById(id);
            if (ivCount == null) {
                break missingId;
            }

            id = R.id.iv_game_fg;
            ImageView ivGameFg = rootView.findViewById(id);
            if (ivGameFg == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.online_count;
            TextView onlineCount = rootView.findViewById(id);
            if (onlineCount == null) {
                break missingId;
            }

            id = R.id.view_play;
            LinearLayout viewPlay = rootView.findViewById(id);
            if (viewPlay == null) {
                break missingId;
            }

            // The CardView cast happens only after every lookup has succeeded. A root of another
            // class therefore fails here with ClassCastException, not with the missing-view error.
            return new GameItemBinding((CardView) rootView, contentLayout, iconIv, ivCount, ivGameFg,
                    name, onlineCount, viewPlay);
        }
        // Reached only through a break. id still holds the last value assigned, which is the one
        // whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
