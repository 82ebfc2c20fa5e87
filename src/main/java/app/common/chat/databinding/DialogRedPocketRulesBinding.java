/*
 * Holds the rules dialog's root layout and its close button, which is looked up by id once, at
 * construction. bind is only a factory over the constructor, and getRoot returns the root, as the
 * ViewBinding contract needs.
 */
package app.common.chat.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

/**
 * The views of the red pocket rules dialog (dialog_red_pocket_rules), under its root.
 */
public final class DialogRedPocketRulesBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView closeButton;

    public DialogRedPocketRulesBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        // Only the close button gets a field; any other view of the dialog must be reached through
        // rootView.
        this.closeButton = rootView.findViewById(R.id.close_button);
    }

    @NonNull
    public static DialogRedPocketRulesBinding bind(@NonNull ConstraintLayout rootView) {
        return new DialogRedPocketRulesBinding(rootView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
