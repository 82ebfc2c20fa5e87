/*
 * Binds a layout whose root is a LinearLayout with one required text child. bind casts the root,
 * finds the title text by id, and throws a NullPointerException naming that id if it is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

public final class TitleBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final TextView titleText;

    public TitleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerLayout,
                         @NonNull TextView titleText) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleBinding bind(@NonNull View rootView) {
        // The cast comes before the lookup, so a root of another type fails with
        // ClassCastException first.
        LinearLayout containerLayout = (LinearLayout) rootView;

        int id = R.id.title;
        TextView titleText = (TextView) rootView.findViewById(id);
        if (titleText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // rootView and containerLayout receive the same object, so the two fields always refer to
        // the same view.
        return new TitleBinding(containerLayout, containerLayout, titleText);
    }
}
