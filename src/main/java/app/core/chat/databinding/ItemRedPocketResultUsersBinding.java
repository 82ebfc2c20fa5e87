/*
 * Looks up a red pocket result row's avatar, name and coin text once from the row's root, so each
 * row's fields can be filled without repeated lookups.
 */
package app.core.chat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

/**
 * The views of a red pocket receiver's row (item_red_pocket_result_users).
 */
public final class ItemRedPocketResultUsersBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final TextView tvUserCoin;

    /**
     * The constructor is public and does the lookups itself. findViewById yields null for an id
     * missing from the row, and that null is stored unchanged.
     */
    public ItemRedPocketResultUsersBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.avatar = rootView.findViewById(R.id.avatar);
        this.tvUserName = rootView.findViewById(R.id.tv_user_name);
        this.tvUserCoin = rootView.findViewById(R.id.tv_user_coin);
    }

    @NonNull
    public static ItemRedPocketResultUsersBinding bind(@NonNull View rootView) {
        return new ItemRedPocketResultUsersBinding(rootView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
