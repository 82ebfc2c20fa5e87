/*
 * Handles records of a "ticket" gift. It sums the combo levels of the records for the newest gift
 * into a ticket count. A positive count opens a full-screen, centered dialog that shows the count
 * and plays the bundled ticket_gift.svga asset. Otherwise, if the view's callback is a
 * NoOpGiftEventListener, that callback is reset. As in SvgaEffectDialog, the dialog closes after 5
 * seconds or on a tap, and closing it fires the view's finish callback.
 */
package app.gift.ui.effect;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.opensource.svgaplayer.SVGAImageView;

import app.gift.event.NoOpGiftEventListener;
import app.gift.model.GiftSendData;
import common.app.svga.SvgaLoader;
import e.u.ui.CollectionUtils;
import app.core.ui.context.AppContextHolder;

import java.util.List;
import java.util.Locale;

public class TicketEffectHandler extends GiftEffectBase {

    @Override
    public void showEffect(List<GiftSendData> dataList, SVGAImageView svgaImageView) {
        // An empty list, a missing view or a view without a context does nothing, not even the
        // reset.
        if (!CollectionUtils.isNotEmpty(dataList) || svgaImageView == null || svgaImageView.getContext() == null) {
            return;
        }

        int count = sumTicketCount(dataList);
        if (count > 0) {
            new TicketRewardDialog(count, svgaImageView).show();
        } else if (svgaImageView.getCallback() instanceof NoOpGiftEventListener) {
            ((NoOpGiftEventListener)svgaImageView.getCallback()).reset();
        }
    }

    /**
     * Sums combo levels, not send counts. For example, levels 1, 2 and 3 on the newest gift's
     * records give 6 tickets.
     */
    public final int sumTicketCount(List<GiftSendData> dataList) {
        int reward = 0;
        for (GiftSendData giftSendData: filterSameGift(dataList)) {
            reward += giftSendData.getComboLevel();
        }
        return reward;
    }

    public static class TicketRewardDialog extends SvgaEffectDialog {
        public final int ticketCount;

        public TicketRewardDialog(int ticketCount, SVGAImageView svgaImageView) {
            super(svgaImageView);
            this.ticketCount = ticketCount;
        }

        @Override
        public int getLayoutId() {
            return R.layout.dialog_ticket_gift_effect;
        }

        @Override
        public void scheduleAutoDismiss() {
            super.scheduleAutoDismiss();
            // A tap anywhere on the root closes the dialog early, which also cancels the timer and
            // fires the finish callback.
            findViewById(R.id.root_view).setOnClickListener(v -> dismiss());
            TextView rewardView = findViewById(R.id.ticket_count_tv);
            String text = AppContextHolder.getContext().getString(R.string.ticket_count);
            // The localized ticket_count string is the format pattern, and ticketCount is its
            // argument.
            rewardView.setText(String.format(Locale.US, text, ticketCount));
            // Plays the bundled asset through a different SvgaLoader class from the one used for
            // gift effect URLs.
            new SvgaLoader((SVGAImageView) findViewById(R.id.iv_icon), "ticket_gift").playAsset("ticket_gift.svga");
        }

        @Override
        public void onAttachedToWindow() {
            Window window = getWindow();
            // Makes the window fill the screen in both directions and centers its content once the
            // dialog is attached.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

}
