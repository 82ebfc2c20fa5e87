/*
 * Shows a report dialog listing reasons from R.array.report_reason through ReportReasonAdapter,
 * with a text field for a free-form reason. Picking the last row reveals the field and any other
 * row hides it. Submit requires a selection, passes the chosen reason to the listener if one is
 * set, then dismisses.
 */
package app.audio.report;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.audio.R;

import e.u.ui.ToastUtils;

public class ReportDialog extends Dialog {
    public RecyclerView reasonList;
    public ReportReasonAdapter adapter;
    public EditText reasonEdit;

    public ReportSubmitListener listener;

    public ReportDialog(@NonNull Context context) {
        super(context, R.style.no_anim_dialog_style);
    }

    public ReportDialog setListener(ReportSubmitListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_layout);

        this.reasonEdit = (EditText) findViewById(R.id.reason_edit);
        this.reasonList = findViewById(R.id.reason_rv);
        this.reasonList.setLayoutManager(new LinearLayoutManager(this.getContext()));

        String[] indexList = getContext().getResources().getStringArray(R.array.report_reason);
        this.adapter = new ReportReasonAdapter(getContext(), indexList, R.array.report_reason_index);
        this.adapter.setOnItemClickListener((data, index) -> {
            // The last list entry is treated as the custom reason, matching the isLastSelected
            // check used at submit.
            if (index == adapter.getItemCount() - 1) {
                reasonEdit.setVisibility(View.VISIBLE);
            } else {
                reasonEdit.setVisibility(View.GONE);
            }
        });

        this.reasonList.setAdapter(this.adapter);

        findViewById(R.id.cancel_btn).setOnClickListener((v) -> {
            this.dismiss();
        });

        findViewById(R.id.submit_btn).setOnClickListener((v) -> {
            // Without a selection it only toasts, and the dialog stays open.
            if (!adapter.hasSelection()) {
                ToastUtils.showLong(v.getContext(), R.string.reason_empty_tips);
            } else {
                if (listener != null) {
                    // For the last row the trimmed typed text is sent, which may be empty;
                    // otherwise the adapter's mapped label is sent. The dialog dismisses even when
                    // no listener is set.
                    String reason = adapter.isLastSelected() ? this.reasonEdit.getText().toString().trim() : adapter.getSelectedReason();
                    listener.onSubmit(reason);
                }
                this.dismiss();
            }
        });
    }

    public interface ReportSubmitListener {
        void onSubmit(String reason);
    }
}
