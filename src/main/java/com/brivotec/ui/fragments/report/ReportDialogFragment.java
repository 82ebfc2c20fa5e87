/*
 * A centered dialog for picking a report reason from a list, then submitting or cancelling. It
 * reuses the base dialog's flow of inflating and then calling initWidgets, and overrides the
 * window hooks to center a dialog that wraps its content. A touch outside the dialog does not
 * close it. Both buttons first dismiss the dialog; then, if a ReportListener is set, submit passes
 * it the adapter's selected reason and position, and cancel reports a cancel.
 */
package com.brivotec.ui.fragments.report;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.ui.R;
import com.brivotec.ui.fragments.BaseDialogFragment;

import app.ui.report.ReasonAdapter;

public class ReportDialogFragment extends BaseDialogFragment {

    public TextView submitView;
    public TextView cancelView;
    public RecyclerView reasonList;
    public ReasonAdapter reasonAdapter;
    /**
     * Optional; with no listener, either button only dismisses the dialog.
     */
    public ReportListener listener;


    @Override
    public void changeWindowAttrs(Window window) {
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.UI_BottomDialog_Animation);
        window.setDimAmount(0.0f);
    }

    @Override
    public void changeWindowSize(Window dialogWindow) {
        if (dialogWindow == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();

        // Width wraps the content instead of matching the parent as in the base class; with
        // fullScreen set, the window also wraps its content in both dimensions rather than filling
        // the screen.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        if (fullScreen) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            WindowManager.LayoutParams dialogLayoutParams = dialogWindow.getAttributes();
            dialogLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            dialogWindow.setAttributes(dialogLayoutParams);
        }

        contentView.setLayoutParams(layoutParams);
    }

    @Override
    public int getContentLayout() {
        return R.layout.ui_report_dialog_fragment;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        submitView = findViewById(R.id.report_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs; the selection is still read
                // afterwards from the adapter this fragment holds.
                dismiss();

                if (listener != null) {
                    listener.onSubmit(reasonAdapter.getSelectedReason(), reasonAdapter.getSelectedPosition());
                }
            }
        });
        cancelView = findViewById(R.id.report_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        reasonList = findViewById(R.id.report_reason_recycler_view);
        // getContext returns the host activity, through the base class override.
        reasonList.setLayoutManager(new LinearLayoutManager(getContext()));

        // An adapter assigned before the dialog is shown is kept, so callers can preset it;
        // otherwise a new ReasonAdapter is created.
        if (reasonAdapter == null) {
            reasonAdapter = new ReasonAdapter();
        }
        reasonList.setAdapter(reasonAdapter);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Only this flag changes on the dialog the superclass builds.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public interface ReportListener {
        /**
         * Receives the reason text and its position, as reported by ReasonAdapter.
         */
        void onSubmit(String reason, int index);

        void onCancel();
    }
}
