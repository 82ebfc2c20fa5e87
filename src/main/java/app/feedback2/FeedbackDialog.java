/*
 * Dialog for picking a feedback reason from a list, or typing one when the last row is chosen, and
 * handing the result to a ReasonListener. onCreate loads the label array and builds a
 * FeedbackReasonAdapter from those labels and the key array id. The adapter shows the labels and
 * reports the key entry at the same index. Item clicks show the text box only for the last visible
 * row. Submit does nothing but show a toast when no row is selected. Otherwise it sends either the
 * trimmed typed text or the adapter's selected string, then dismisses. Cancel just dismisses.
 */
package app.feedback2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvano.compose.R;

import e.u.ui.ToastUtils;
import e.u.ui.callback.ItemClickListener;

public class FeedbackDialog extends Dialog {
    public EditText editText;
    /**
     * When true, the adapter leaves the labels at indexes 6 and 7 out of the list.
     */
    public boolean allowOther = false;

    /**
     * Labels shown as list rows.
     */
    @ArrayRes
    public int reasonArrayRes;
    /**
     * Array that runs parallel to the labels; the entry at a chosen row's label index is what gets
     * submitted.
     */
    @ArrayRes
    public int reasonKeyArrayRes;

    public RecyclerView recyclerView;
    public FeedbackReasonAdapter adapter;
    public ReasonListener listener;

    public FeedbackDialog(@NonNull Context context) {
        this(context, false);
    }

    public FeedbackDialog(@NonNull Context context, boolean allowOther) {
        super(context, R.style.no_anim_dialog_style);
        this.allowOther = allowOther;
        this.reasonArrayRes = R.array.feedback_reason;
        this.reasonKeyArrayRes = R.array.feedback_reason_key;
    }

    /**
     * Returns this for chaining; the listener is read when submit is tapped, so it only has to be
     * set before then.
     */
    public FeedbackDialog setListener(ReasonListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_dialog_layout);
        editText = findViewById(R.id.reason_edit);

        recyclerView = findViewById(R.id.reason_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The labels become the adapter items, while the key array is resolved inside the adapter
        // from its id.
        String[] reasons = getContext().getResources().getStringArray(reasonArrayRes);
        adapter = new FeedbackReasonAdapter(getContext(), reasons, reasonKeyArrayRes, allowOther);
        adapter.setOnItemClickListener(new ItemClickListener<String>() {
            @Override
            public void onClick(String item, int position) {
                // Positions count only visible rows, so with 9 labels and allowOther the list has
                // 7 rows and the box appears only for position 6.
                editText.setVisibility(position == (adapter.getItemCount() - 1)
                        ? View.VISIBLE
                        : View.GONE);
            }
        });

        recyclerView.setAdapter(adapter);

        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No row has been tapped yet, so the user gets a toast and the dialog stays open.
                if (!adapter.hasSelection()) {
                    ToastUtils.showShort(v.getContext(), R.string.reason_empty_tips);
                    return;
                }

                if (listener != null) {
                    // The last row sends the typed text, which may be empty after trimming; any
                    // other row sends the key string mapped to its label.
                    listener.onReasonSubmitted(adapter.isLastSelected()
                            ? editText.getText().toString().trim()
                            : adapter.getSelectedReason());
                }

                dismiss();
            }
        });
    }

    public interface ReasonListener {
        void onReasonSubmitted(String reason);
    }

}
