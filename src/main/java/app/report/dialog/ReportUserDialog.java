/*
 * Report dialog with a list of reasons, a free-text field for a custom reason, and cancel and
 * submit buttons. onCreate builds the list through ReasonAdapter from a display array and a values
 * array; picking the last row shows the text field. On submit, the chosen value or the typed text
 * is parsed as an integer report type. If parsing fails, the type becomes the item count and the
 * text becomes the custom reason. The report then goes through ReportPresenter as a room report
 * (reasonType 0) or a user report (reasonType 1). Finally the optional listener is notified and
 * the dialog closes.
 */
package app.report.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;

import app.chat.analytics.EventTracker;
import e.u.ui.ToastUtils;
import e.u.ui.callback.ItemClickListener;
import app.util2.DialogUtils;

public class ReportUserDialog extends Dialog {
    public ReportPresenter presenter = new ReportPresenter();

    /**
     * 0 sends a room report and 1 a user report. Any other value sends nothing, but the listener
     * still fires and the dialog still closes.
     */
    public int reasonType;

    @ArrayRes
    public final int reasonArrayRes;
    @ArrayRes
    public final int valuesArrayRes;
    public final ReportArgs args;
    public RecyclerView recyclerView;
    public ReasonAdapter adapter;
    public EditText reasonEdit;
    public OnSubmitListener listener;

    /**
     * args must not be null, because the static getters read its fields here.
     */
    public ReportUserDialog(@NonNull Context context, @NonNull ReportArgs args) {
        super(context, R.style.no_anim_dialog_style);

        this.args = args;
        this.reasonArrayRes = ReportArgs.getReasonArrayRes(args);
        this.valuesArrayRes = ReportArgs.getValuesArrayRes(args);
    }

    public static ReportUserDialog showReport(@NonNull Context context, @NonNull ReportArgs args) {
        ReportUserDialog reportUserDialog = new ReportUserDialog(context, args);
        reportUserDialog.setReasonType(0);

        DialogUtils.showDialog(reportUserDialog);
        return reportUserDialog;
    }

    /**
     * Same as showReport, but with reasonType 1, so submit reports the user stored in args.
     */
    public static ReportUserDialog showReportWithType(@NonNull Context context, @NonNull ReportArgs args) {
        ReportUserDialog reportUserDialog = new ReportUserDialog(context, args);
        reportUserDialog.setReasonType(1);

        DialogUtils.showDialog(reportUserDialog);
        return reportUserDialog;
    }

    /**
     * Returns this so calls can be chained. The listener is only read at submit time, so setting
     * it after the dialog is shown still works.
     */
    public ReportUserDialog setListener(OnSubmitListener listener) {
        this.listener = listener;
        return this;
    }

    public void setReasonType(int type) {
        this.reasonType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_user_dialog_layout);

        this.reasonEdit = findViewById(R.id.reason_edit);
        recyclerView = findViewById(R.id.reason_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Display strings come from reasonArrayRes; the adapter loads the values array itself from
        // valuesArrayRes.
        String[] reasonList = getContext().getResources().getStringArray(reasonArrayRes);
        adapter = new ReasonAdapter(getContext(), reasonList, valuesArrayRes);
        adapter.setOnItemClickListener(new ItemClickListener<String>() {
            @Override
            public void onClick(String item, int position) {
                // The last row counts as the custom option and shows the text field; picking any
                // other row hides it again.
                if (position == adapter.getItemCount() - 1) {
                    reasonEdit.setVisibility(View.VISIBLE);
                } else {
                    reasonEdit.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.cancel_btn).setOnClickListener(view -> ReportUserDialog.this.dismiss());
        findViewById(R.id.submit_btn).setOnClickListener(view -> {
            // With nothing selected, a toast is shown and the dialog stays open.
            if (!adapter.hasSelection()) {
                ToastUtils.showLong(view.getContext(), R.string.reason_empty_tips);
                return;
            }

            if (args != null) {
                int reportType;
                String customReason;
                // For the last row, the trimmed typed text is used instead of the mapped value.
                String selectedReason = adapter.isLastSelected() ? reasonEdit.getText().toString().trim() : adapter.getSelectedReason();
                try {
                    // A value such as "3" gives type 3. Typed text such as "spam", or an empty
                    // string, fails to parse and gives -1.
                    reportType = Integer.parseInt(selectedReason);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    reportType = -1;
                }

                // With 6 rows, a failed parse gives type 6 and sends the raw text as the custom
                // reason. A value that is literally "-1" is handled the same way.
                if (reportType == -1) {
                    reportType = adapter.getItemCount();
                    customReason = selectedReason;
                } else {
                    customReason = "";
                }

                // Only room reports are also logged through EventTracker, with the content, type
                // and custom reason.
                if (reasonType == 0) {
                    presenter.reportReason(ReportArgs.getReason(args), reportType, ReportArgs.getContent(args), customReason);
                    EventTracker.reportChatroom(ReportArgs.getContent(args), reportType, customReason);
                }
                else if (reasonType == 1) {
                    presenter.reportUserReason(ReportArgs.getUser(args), ReportArgs.getReason(args), reportType, ReportArgs.getContent(args), customReason);
                }
                if (listener != null) {
                    listener.onSubmit();
                }
            }
            // Runs whether or not a report was sent, so the dialog always closes once a selection
            // exists.
            ReportUserDialog.this.dismiss();
        });
    }

    public interface OnSubmitListener {
        void onSubmit();
    }

    /**
     * Arguments for the dialog. The two array resource ids are fixed at construction; user, reason
     * and content are set through chained setters. User defaults to null, and reason and content
     * to empty strings.
     */
    public static class ReportArgs {
        public ChatUser user;
        public String reason = "";
        public String content = "";

        @ArrayRes
        public final int reasonArrayRes;
        @ArrayRes
        public final int valuesArrayRes;

        public ReportArgs(@ArrayRes int reasonArrayRes, @ArrayRes int valuesArrayRes) {
            this.reasonArrayRes = reasonArrayRes;
            this.valuesArrayRes = valuesArrayRes;
        }

        @ArrayRes
        public static int getReasonArrayRes(ReportArgs args) {
            return args.reasonArrayRes;
        }

        @ArrayRes
        public static int getValuesArrayRes(ReportArgs args) {
            return args.valuesArrayRes;
        }

        public static String getReason(ReportArgs args) {
            return args.reason;
        }

        public static String getContent(ReportArgs args) {
            return args.content;
        }

        public static ChatUser getUser(ReportArgs args) {
            return args.user;
        }

        public ReportArgs setUser(ChatUser user) {
            this.user = user;
            return this;
        }

        public ReportArgs setReason(String reason) {
            this.reason = reason;
            return this;
        }

        public ReportArgs setContent(String content) {
            this.content = content;
            return this;
        }
    }
}
