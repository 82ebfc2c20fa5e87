/*
 * Dialog that offers three language choices, highlights the one passed in, and reports a tap to a
 * LanguageListener. initViews looks up the three text views, routes their clicks to this dialog,
 * and marks the current code as selected. onClick maps the tapped view to a code and an index,
 * then closes the dialog.
 */
package app.dialog3;

import android.content.Context;
import android.view.View;

import com.syvano.compose.R;

import app.ui.dialog2.BaseDialog3;

/**
 * 多语言 - 语言选择
 */

public class LanguageChooseDialog extends BaseDialog3 implements View.OnClickListener {
    public View hiView;
    public View taView;
    public View teView;
    public String selectedLang = "";
    public final LanguageListener listener;

    public LanguageChooseDialog(Context context, String selectedLang, LanguageListener listener) {
        super(context);
        this.listener = listener;
        this.selectedLang = selectedLang;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_multi_lang_choose_dialog;
    }

    @Override
    public void initViews() {
        hiView = findViewById(R.id.tv_hi);
        taView = findViewById(R.id.tv_ta);
        teView = findViewById(R.id.tv_te);

        hiView.setOnClickListener(this);
        taView.setOnClickListener(this);
        teView.setOnClickListener(this);

        // Any code other than the three handled ones, for example "" or "en", falls through to
        // default and leaves the first view highlighted.
        View selectView = hiView;
        switch (selectedLang) {
            case "hi":
                selectView = hiView;
                break;
            case "ta":
                selectView = taView;
                break;
            case "te":
                selectView = teView;
                break;
            default:
                break;
        }

        selectView.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap is ignored and the dialog stays open, because the dismiss
        // below is skipped too.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        // Each code is paired with its position: hi gives 0, ta gives 1 and te gives 2.
        if (id == R.id.tv_hi) {
            listener.onLanguageSelected("hi", 0);
        } else if (id == R.id.tv_ta) {
            listener.onLanguageSelected("ta", 1);
        } else if (id == R.id.tv_te) {
            listener.onLanguageSelected("te", 2);
        }

        // Reached for every click when a listener exists, even for an id that matches none of the
        // three branches.
        dismiss();
    }

    /**
     * Receives the chosen language code and its index in the dialog's order.
     */
    public interface LanguageListener {
        void onLanguageSelected(String lang, int type);
    }
}
