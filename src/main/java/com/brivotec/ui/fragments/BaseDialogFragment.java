/*
 * Shows a dialog built from a layout supplied by the subclass, then reshapes the dialog window
 * once the host activity exists. onCreateView inflates the layout into contentView and then calls
 * initWidgets and afterOnCreate, in that order. onActivityCreated later passes the window to two
 * overridable hooks. By default the dialog spans the full width and sits at the bottom on a
 * transparent background with no dimming; setting fullScreen before it is shown also makes it fill
 * the height.
 */
package com.brivotec.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brivotec.ui.R;

import e.u.ui.ActivityHelper;

public abstract class BaseDialogFragment extends DialogFragment {
    public ViewGroup contentView;
    public boolean fullScreen = false;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout root must be a ViewGroup or this cast throws; findViewById returns null until
        // this assignment has run.
        contentView = (ViewGroup) createContentView(inflater, container);
        initWidgets(savedInstanceState);
        afterOnCreate();
        return contentView;
    }

    /**
     * Empty hook that runs after initWidgets, once contentView and the widgets it found are ready.
     */
    public void afterOnCreate() {

    }

    @Override
    public Context getContext() {
        // Returns the host activity rather than a separate context, so it is null while the
        // fragment is detached.
        return getActivity();
    }

    @Override
    public void onDestroyView() {
        ActivityHelper.onViewDestroyed(this);
        super.onDestroyView();
    }

    /**
     * 判断页面是否已经销毁
     */
    public boolean isFinishing() {
        // Returns false when there is no activity, so a detached fragment does not count as
        // finishing.
        return getActivity() != null && getActivity().isFinishing();
    }

    public abstract int getContentLayout();

    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        int layout = getContentLayout();
        // attachToRoot is false because the fragment machinery adds the view itself; container
        // only supplies layout parameters.
        return inflater.inflate(layout, container, false);
    }

    public abstract void initWidgets(Bundle savedInstanceState);

    public <T extends View> T findViewById(int id) {
        if (contentView == null) {
            return null;
        }

        return contentView.findViewById(id);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog is null when the fragment is not shown as a dialog, and then the window is
        // left untouched.
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();

            changeWindowSize(dialogWindow);
            changeWindowAttrs(dialogWindow);
        }
    }

    public void changeWindowAttrs(Window window) {
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.UI_BottomDialog_Animation);
        window.setDimAmount(0.0f);
    }

    public void changeWindowSize(Window dialogWindow) {
        if (dialogWindow == null) {
            return;
        }

        // The root's parameters are changed in place and applied again below: width always becomes
        // MATCH_PARENT, and height keeps the layout's value unless fullScreen is set.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        if (fullScreen) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            WindowManager.LayoutParams dialogLayoutParams = dialogWindow.getAttributes();
            dialogLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            dialogWindow.setAttributes(dialogLayoutParams);
        }

        contentView.setLayoutParams(layoutParams);
    }
}
