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
 * The note shown to a family member (joined_family_layout) in the task center.
 */
public final class JoinedFamilyBinding implements ViewBinding {
    @NonNull
    public final ViewGroup rootView;

    public JoinedFamilyBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static JoinedFamilyBinding bind(@NonNull View rootView) {
        // No ids are checked, so any ViewGroup root binds.
        return new JoinedFamilyBinding((ViewGroup) rootView);
    }

    @NonNull
    @Override
    public ViewGroup getRoot() {
        return rootView;
    }
}
