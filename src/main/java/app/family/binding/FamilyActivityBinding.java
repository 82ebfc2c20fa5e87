/*
 * Holds typed references to the views of a layout rooted at a CoordinatorLayout: an app bar, a
 * collapsing toolbar, a toolbar, a RecyclerView and two ViewStubs. The static bind looks up each
 * child by id on a view that is already inflated and passes them all to the constructor. getRoot
 * hands the root back for use as content. If the layout is missing any listed child, bind fails
 * right away rather than at the child's first use.
 */
package app.family.binding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brivotec.family.R;

public final class FamilyActivityBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final RecyclerView rvRoomList;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;

    @NonNull
    public final ViewStub vsCreateRoom;

    @NonNull
    public final ViewStub vsRequestJoin;

    public FamilyActivityBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView rvRoomList,
            @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout toolbarLayout,
            @NonNull ViewStub vsCreateRoom, @NonNull ViewStub vsRequestJoin) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.coordinatorLayout = coordinatorLayout;
        this.rvRoomList = rvRoomList;
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
        this.vsCreateRoom = vsCreateRoom;
        this.vsRequestJoin = vsRequestJoin;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FamilyActivityBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so that after a null lookup breaks out of the
        // labelled block it still names the view that was missing.
        int id;
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = rootView.findViewById(id);
            if (appBar == null) {
                break missingId;
            }

            // The cast runs after the app_bar lookup. A root that is not a CoordinatorLayout and
            // also lacks app_bar therefore reports the missing id instead of throwing
            // ClassCastException.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.rv_room_list;
            RecyclerView rvRoomList = rootView.findViewById(id);
            if (rvRoomList == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_layout;
            CollapsingToolbarLayout toolbarLayout = rootView.findViewById(id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = R.id.vs_create_room;
            ViewStub vsCreateRoom = rootView.findViewById(id);
            if (vsCreateRoom == null) {
                break missingId;
            }

            id = R.id.vs_request_join;
            ViewStub vsRequestJoin = rootView.findViewById(id);
            if (vsRequestJoin == null) {
                break missingId;
            }

            return new FamilyActivityBinding((CoordinatorLayout) rootView, appBar,
                    coordinatorLayout, rvRoomList, toolbar, toolbarLayout, vsCreateRoom,
                    vsRequestJoin);
        }
        // Turns the numeric id into its full resource name in the package:type/entry form, so the
        // exception message can be read instead of showing a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
