/*
 * Tips panel for audio that has not been approved. It is inflated from its view stub on show,
 * which sets a translucent background on the root view and swallows clicks on the panel. It then
 * fills a RecordTipsView with a title and the not-approved text, with no tip image. detach stops
 * the helper's ripple.
 */
package audio.tips.view;

import android.view.View;

import com.brivotec.audio.R;

import app.audio.dialog.RecordTipsView;

public class NotReviewedTips extends TipsViewStub {


    public final RecordTipsView tipsHelper = new RecordTipsView();

    public NotReviewedTips() {
        super(R.id.vs_audio_not_reviewed_tips);
    }


    @Override
    public void detach() {
        super.detach();
        tipsHelper.stopRipple();
    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show(), which inflates container on the first call, so the lookup
        // has a view to search.
        View container = this.container.findViewById(R.id.root_view);
        container.setBackgroundResource(R.color.translucent);
        this.container.setOnClickListener(NotReviewedTips::noOpClick);

        tipsHelper.bind(this.container);
        tipsHelper.setTitleVisible(true);
        tipsHelper.setTipImageVisible(false);
        tipsHelper.setTips(this.container.getContext().getString(R.string.audio_not_approved_tips));
    }

    public static void noOpClick(View v) {

    }
}
