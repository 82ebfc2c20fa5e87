/*
 * A binding with no child views. bind only casts the root to ViewGroup, so a root that is a plain
 * View throws ClassCastException.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The prompt to join a family (join_family_desc) in the task center.
 */
public final class JoinFamilyDescBinding implements ViewBinding {
    @NonNull
    public final ViewGroup rootView;

    public JoinFamilyDescBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static JoinFamilyDescBinding bind(@NonNull View rootView) {
        // No ids are checked, so any ViewGroup root binds.
        return new JoinFamilyDescBinding((ViewGroup) rootView);
    }

    @NonNull
    @Override
    public ViewGroup getRoot() {
        return rootView;
    }
}
