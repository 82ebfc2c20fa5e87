/*
 * Shows a record-tips dialog whose text depends on popUpMode, which showPopUp sets before calling
 * show so that initViews can choose the string. The dialog is its own QuitListener on the
 * RecordTipsView helper, so both confirm and cancel end in dismiss, and dismiss stops the helper's
 * ripple before the superclass closes the window.
 */
package app.audio.matching.record;

import android.content.Context;
import android.view.ViewGroup;

import com.brivotec.audio.R;

import app.audio.dialog.RecordTipsView;
import app.callback2.QuitListener;
import app.ui.dialog2.BaseDialog3;

public class RecordTipsDialog extends BaseDialog3 implements QuitListener {

    public boolean popUpMode;

    public final RecordTipsView tipsHelper = new RecordTipsView();

    public RecordTipsDialog(Context context) {
        super(context, R.style.no_anim_dialog_style);
        tipsHelper.setListener(this);
    }

    @Override
    public void onConfirm() {
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_audio_record_tips;
    }

    @Override
    public void initViews() {
        ViewGroup container = findViewById(R.id.root_view);
        tipsHelper.bind(container);

        // When popUpMode is true the dialog shows the pop-up record prompt; when it is false it
        // shows the general audio record tips.
        int resId = popUpMode
                ? R.string.pop_up_to_record
                : R.string.audio_social_record_tips;

        tipsHelper.setTipImageVisible(true);
        tipsHelper.setTitleVisible(false);
        tipsHelper.setTips(getContext().getString(resId));
    }

    @Override
    public void dismiss() {
        // The check covers a call made before field initialisers run, such as one from the
        // superclass constructor, when tipsHelper is still null.
        if (tipsHelper != null) {
            tipsHelper.stopRipple();
        }
        super.dismiss();
    }

    public void showPopUp(boolean isPopUP) {
        this.popUpMode = isPopUP;
        super.show();
    }

    @Override
    public void onCancel() {
        dismiss();
    }
}
