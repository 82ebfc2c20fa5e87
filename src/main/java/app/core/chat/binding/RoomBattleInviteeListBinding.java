/*
 * Keeps the root of the room battle invitations dialog with its RecyclerView, looked up once by
 * bind, so callers reach the list without searching the view tree again.
 */
package app.core.chat.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

/**
 * View binding of the room battle invitations dialog (dialog_room_battle_invitee_list): its list.
 */
public final class RoomBattleInviteeListBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final RecyclerView recyclerView;

    public RoomBattleInviteeListBinding(@NonNull View rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomBattleInviteeListBinding bind(@NonNull View rootView) {
        // This is the only lookup here that is checked: a layout without recycler_view fails at
        // once, naming the resource in the message, before any binding object exists.
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.recycler_view));
        }
        return new RoomBattleInviteeListBinding(rootView, recyclerView);
    }
}
