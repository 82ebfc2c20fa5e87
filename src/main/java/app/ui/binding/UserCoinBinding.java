/*
 * Holds an avatar, a coin text and a name text found under a ConstraintLayout root. bind looks
 * them up in that order and throws a NullPointerException naming the first missing ID, so a
 * returned holder always has all three.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.ui.widgets.TextDrawableView;

public final class UserCoinBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CircleImageView avatar;

    @NonNull
    public final TextDrawableView coin;

    @NonNull
    public final TextView name;

    public UserCoinBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView avatar,
            @NonNull TextDrawableView coin, @NonNull TextView name) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.coin = coin;
        this.name = name;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserCoinBinding bind(@NonNull View rootView) {
        int id;
        // Each miss breaks to the shared throw; with the avatar found but tv_user_coin absent, the
        // message names tv_user_coin.
        missingId: {
            id = R.id.iv_user_avatar;
            CircleImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.tv_user_coin;
            TextDrawableView coin = rootView.findViewById(id);
            if (coin == null) {
                break missingId;
            }

            id = R.id.tv_user_name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            // The root cast happens only after all three lookups succeed, so a root that is not a
            // ConstraintLayout ends in ClassCastException here.
            return new UserCoinBinding((ConstraintLayout) rootView, avatar, coin, name);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
