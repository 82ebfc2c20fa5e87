/*
 * Binds a row layout whose root is a ConstraintLayout to typed references for two image views and
 * two text views, so callers reach them without repeating lookups. The static bind method searches
 * for each required child by id in a fixed order. It either builds the holder or throws a
 * NullPointerException that names the first id it could not find. getRoot returns the root that
 * was passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

public final class ArrowItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView arrow;

    /**
     * Same object as rootView: bind fills it by casting the root, not by an id lookup.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView iconIv;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView onlineCount;

    public ArrowItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
            @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconIv,
            @NonNull TextView name, @NonNull TextView onlineCount) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.contentLayout = contentLayout;
        this.iconIv = iconIv;
        this.name = name;
        this.onlineCount = onlineCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArrowItemBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id set for the error below.
        int id;
        missingId: {
            id = R.id.arrow;
            ImageView arrow = rootView.findViewById(id);
            if (arrow == null) {
                break missingId;
            }

            // No lookup here. The root itself serves as contentLayout, and this cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.icon_iv;
            ImageView iconIv = rootView.findViewById(id);
            if (iconIv == null) {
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

            return new ArrowItemBinding((ConstraintLayout) rootView, arrow, contentLayout, iconIv,
                    name, onlineCount);
        }
        // getResourceName turns the numeric id from the failed lookup into its package:type/name
        // text, which the message then carries.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
