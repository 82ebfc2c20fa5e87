/*
 * Wires an inflated recording-prompt layout: bind looks up its child views, starts the ripple
 * pulse and routes the record and cancel taps to a QuitListener. bind must run first, because
 * every setter and stopRipple uses the fields it fills. The fluent setters return this so that
 * tips, title and image visibility can be chained after bind.
 */
package app.audio.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.audio.R;

import app.callback2.QuitListener;
import audio.AudioManager2;
import app.analytics2.AudioEventTracker;
import app.audio.record.RippleAnimator;

public class RecordTipsView {
    public ViewGroup parentView;
    public TextView submitView;
    public View recordLayout;
    public View cancelView;
    public TextView tipsText;
    public View rippleView;
    public final RippleAnimator rippleHelper = new RippleAnimator();
    public ImageView tipImageView;
    public TextView titleView;
    public QuitListener listener;

    public void bind(ViewGroup parentView) {
        this.parentView = parentView;
        recordLayout = this.parentView.findViewById(R.id.fl_recoder);
        cancelView = this.parentView.findViewById(R.id.tv_cancel);
        tipsText = this.parentView.findViewById(R.id.tv_recoder_tips);

        rippleView = this.parentView.findViewById(R.id.view_ripple);
        // The ripple starts as soon as the views are bound, and keeps pulsing until stopRipple is
        // called.
        rippleHelper.startRipple(rippleView);
        recordLayout.setOnClickListener(this::onSubmitClicked);
        cancelView.setOnClickListener(this::onCancelClicked);

        tipImageView = parentView.findViewById(R.id.record_tip_imageview);
        titleView = parentView.findViewById(R.id.record_title_tv);
        submitView = parentView.findViewById(R.id.submit_tv);
        submitView.setText(R.string.to_recoder);
    }

    /**
     * resetRipple cancels the set, drops it so the next startRipple rebuilds it, and restores the
     * view's scale and hides it.
     */
    public void stopRipple() {
        rippleHelper.resetRipple(rippleView);
        rippleHelper.cancelAnimations();
    }

    public final void onCancelClicked(View v) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * The tap logs an analytics event and tells the audio service recording has started, with an
     * empty string and false, before the listener hears onConfirm; with no listener the first two
     * steps still run.
     */
    public final void onSubmitClicked(View v) {
        AudioEventTracker.voiceMatchStartRecord("alert", false);
        AudioManager2.getService().onRecordStart(parentView.getContext(), "", false);
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public RecordTipsView setTips(String tipsNow) {
        // A null or empty value keeps whatever text the tips view already shows.
        if (!TextUtils.isEmpty(tipsNow)) {
            tipsText.setText(tipsNow);
        }
        return this;
    }

    public RecordTipsView setListener(QuitListener listener) {
        this.listener = listener;
        return this;
    }

    public RecordTipsView setTipImageVisible(boolean visible) {
        tipImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RecordTipsView setTitleVisible(boolean titleVisible) {
        // The title text is always replaced with the not-approved string, even when the call hides
        // the view.
        titleView.setText(R.string.audio_not_approved_title);
        titleView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        return this;
    }
}
