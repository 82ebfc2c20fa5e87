/*
 * Asks the user to confirm closing the status feature with yes and no buttons. Either button
 * dismisses the dialog, sets its own selected state, logs the choice with the current tab, and
 * then forwards the click to an optional listener. The yes button also posts a placeholder event
 * with code 256 on the default EventBus before logging.
 */
package ui.status;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.share.max.R;

import app.analytics2.AnalyticsEvents;
import app.chat.model.Placeholder;
import app.dialog2.BaseDialog;

public class CloseStatusDialog extends BaseDialog {

    public View.OnClickListener clickListener;
    /**
     * An empty tab is logged as the literal "tab" by recordChoice.
     */
    public String tab = "";

    public CloseStatusDialog(Context context) {
        super(context);

        setContentView(R.layout.dialog_close_status);
        View btnNo = findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener receives this view, so isSelected on it is false for no and true
                // for yes.
                v.setSelected(false);
                recordChoice(false);
                if(clickListener != null) clickListener.onClick(v);
            }
        });
        View btnYes = findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                v.setSelected(true);
                // The event is posted before the analytics call and before the listener runs.
                de.greenrobot.event.EventBus.getDefault().post(Placeholder.create(256));
                recordChoice(true);
                if(clickListener != null) clickListener.onClick(v);
            }
        });
    }

    public final void recordChoice(boolean confirm) {
        AnalyticsEvents.logCloseStatusConfirm(confirm, TextUtils.isEmpty(tab)? "tab" : tab);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }
}
