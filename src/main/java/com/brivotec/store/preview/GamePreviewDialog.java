/*
 * Full-screen, untitled dialog with a transparent window that embeds a GameBrowserFragment for the
 * URL in its arguments and closes from store_btn_close. The browser is added only while
 * fl_container holds no child, so a recreated dialog keeps the restored child rather than stacking
 * a second one. If the normal show throws IllegalStateException, show falls back to a commit that
 * tolerates saved state.
 */
package com.brivotec.store.preview;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivotec.store.R;

public class GamePreviewDialog extends DialogFragment {

    public static GamePreviewDialog newInstance(String url) {
        GamePreviewDialog previewDialog = new GamePreviewDialog();
        Bundle bundle = new Bundle();
        bundle.putString("key_data_url", url);
        previewDialog.setArguments(bundle);
        return previewDialog;
    }

    /**
     * Called from onCreateView when no browser is held in fl_container yet. The commit
     * runs later, after the returned view holds fl_container, and tolerates saved state.
     */
    public final void loadGameBrowser() {
        // Without arguments the browser receives an empty URL instead of null.
        GameBrowserFragment previewFragment = GameBrowserFragment.newInstance(getArguments() != null ? getArguments().getString("key_data_url") : "");
        getChildFragmentManager().beginTransaction().add(R.id.fl_container, previewFragment).commitAllowingStateLoss();
    }



    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // FILL gravity plus MATCH_PARENT in both dimensions make the window take the whole
            // available area.
            layoutParams.gravity = Gravity.FILL;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Window features must be requested before content is set, and the dialog has no
            // content yet at this point.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_fragment_dialog_game_preview, container, false);

        if (getChildFragmentManager().findFragmentById(R.id.fl_container) == null) {
            loadGameBrowser();
        }

        view.findViewById(R.id.store_btn_close).setOnClickListener(v -> {
            dismiss();
        });

        return view;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // Fall back to a commit that tolerates a saved state
            FragmentTransaction ft = manager.beginTransaction();
            // Mirrors what show does, adding the dialog under its tag with no container view.
            ft.add(this, tag);
            try {
                // A failure here is only printed, and the dialog is then not added.
                ft.commitAllowingStateLoss();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


}
