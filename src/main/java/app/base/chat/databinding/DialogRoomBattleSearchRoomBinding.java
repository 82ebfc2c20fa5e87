/*
 * Holds typed references to the search dialog's views, each looked up once by id under the root in
 * the constructor. bind wraps a view that is already inflated.
 */
package app.base.chat.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

import com.aspsine.irecyclerview.EndlessRecyclerView;

/**
 * The views of dialog_room_battle_search_room, under its root.
 */
public final class DialogRoomBattleSearchRoomBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    /**
     * Typed as a plain View, so any container type in the layout fits.
     */
    @NonNull
    public final View inviteTitleContainer;
    @NonNull
    public final ImageView searchIv;
    @NonNull
    public final ImageView clearIv;
    @NonNull
    public final EditText inputEdit;
    /**
     * This holds the stub itself. Inflating it replaces the stub in the hierarchy, so after that
     * the field no longer points at the shown empty view.
     */
    @NonNull
    public final ViewStub searchEmptyVb;
    @NonNull
    public final EndlessRecyclerView searchList;

    /**
     * Every lookup runs here, once, and the views are kept for the binding's lifetime.
     */
    public DialogRoomBattleSearchRoomBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.inviteTitleContainer = rootView.findViewById(R.id.invite_title_container);
        this.searchIv = rootView.findViewById(R.id.search_iv);
        this.clearIv = rootView.findViewById(R.id.clear_iv);
        this.inputEdit = rootView.findViewById(R.id.input_edit);
        this.searchEmptyVb = rootView.findViewById(R.id.search_empty_vb);
        this.searchList = rootView.findViewById(R.id.search_list);
    }

    @NonNull
    public static DialogRoomBattleSearchRoomBinding bind(@NonNull View rootView) {
        // The cast requires a LinearLayout root; any other view throws ClassCastException.
        return new DialogRoomBattleSearchRoomBinding((LinearLayout) rootView);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
