/*
 * Collects typed references to a search screen's views under a ConstraintLayout root: an input
 * field, clear and search icons, two title containers, a list, and a stub for the empty state.
 * bind looks up each id in order. It returns a full instance, or it throws a NullPointerException
 * naming the first id it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.aspsine.irecyclerview.EndlessRecyclerView;
import com.brivotec.chat.R;

public final class SearchBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView clearIv;

    @NonNull
    public final EditText inputEdit;

    @NonNull
    public final LinearLayout inviteTitleContainer;

    @NonNull
    public final TextView inviteTitleTv;

    @NonNull
    public final LinearLayout searchContainerLl;

    /**
     * This refers to the stub itself, not to what it inflates. Calling inflate() replaces the stub
     * in its parent, so the field then points at a detached view, and the inflated content must be
     * taken from inflate()'s return value. A stub can be inflated only once.
     */
    @NonNull
    public final ViewStub searchEmptyVb;

    @NonNull
    public final ImageView searchIv;

    @NonNull
    public final EndlessRecyclerView searchList;

    public SearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView clearIv,
            @NonNull EditText inputEdit, @NonNull LinearLayout inviteTitleContainer,
            @NonNull TextView inviteTitleTv, @NonNull LinearLayout searchContainerLl,
            @NonNull ViewStub searchEmptyVb, @NonNull ImageView searchIv,
            @NonNull EndlessRecyclerView searchList) {
        this.rootView = rootView;
        this.clearIv = clearIv;
        this.inputEdit = inputEdit;
        this.inviteTitleContainer = inviteTitleContainer;
        this.inviteTitleTv = inviteTitleTv;
        this.searchContainerLl = searchContainerLl;
        this.searchEmptyVb = searchEmptyVb;
        this.searchIv = searchIv;
        this.searchList = searchList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Call this before searchEmptyVb is inflated. Inflating removes the stub from the tree, and
     * its id then finds nothing unless the inflated view takes that id, so bind would throw.
     */
    @NonNull
    public static SearchBinding bind(@NonNull View rootView) {
        int id;
        missingId : {
            // id is set before each lookup so that the failure path can name the view that was
            // absent.
            id = R.id.clear_iv;
            ImageView clearIv = (ImageView) rootView.findViewById(id);
            if (clearIv == null) {
                break missingId;
            }

            id = R.id.input_edit;
            EditText inputEdit = (EditText) rootView.findViewById(id);
            if (inputEdit == null) {
                break missingId;
            }

            id = R.id.invite_title_container;
            LinearLayout inviteTitleContainer = (LinearLayout) rootView.findViewById(id);
            if (inviteTitleContainer == null) {
                break missingId;
            }

            id = R.id.invite_title_tv;
            TextView inviteTitleTv = (TextView) rootView.findViewById(id);
            if (inviteTitleTv == null) {
                break missingId;
            }

            id = R.id.search_container_ll;
            LinearLayout searchContainerLl = (LinearLayout) rootView.findViewById(id);
            if (searchContainerLl == null) {
                break missingId;
            }

            id = R.id.search_empty_vb;
            ViewStub searchEmptyVb = (ViewStub) rootView.findViewById(id);
            if (searchEmptyVb == null) {
                break missingId;
            }

            id = R.id.search_iv;
            ImageView searchIv = (ImageView) rootView.findViewById(id);
            if (searchIv == null) {
                break missingId;
            }

            id = R.id.search_list;
            EndlessRecyclerView searchList = (EndlessRecyclerView) rootView.findViewById(id);
            if (searchList == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here. A root of another type throws
            // ClassCastException, but only after every child has been found.
            return new SearchBinding((ConstraintLayout) rootView, clearIv, inputEdit, inviteTitleContainer,
                    inviteTitleTv, searchContainerLl, searchEmptyVb, searchIv, searchList);
        }
        // Reached only through a break. The message holds the resource name of the first missing
        // id in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
