/*
 * Handles records of a "lucky" gift. It sums the send counts of the records for the newest gift. A
 * positive sum opens a reward dialog showing that many coins. Otherwise, if the view's callback is
 * a NoOpGiftEventListener, that callback is reset.
 */
package app.gift.ui.effect;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotec.chat.R;
import com.opensource.svgaplayer.SVGAImageView;

import app.gift.event.NoOpGiftEventListener;
import app.gift.model.GiftSendData;
import e.u.ui.CollectionUtils;
import app.core.ui.context.AppContextHolder;

import java.util.List;
import java.util.Locale;

public class LuckyEffectHandler extends GiftEffectBase {

    @Override
    public void showEffect(List<GiftSendData> dataList, SVGAImageView svgaImageView) {
        // An empty list, a missing view or a view without a context does nothing, not even the
        // reset.
        if (!CollectionUtils.isNotEmpty(dataList) || svgaImageView == null || svgaImageView.getContext() == null) {
            return;
        }

        int reward = sumLuckyReward(dataList);
        if (reward > 0) {
            new LuckyRewardDialog(reward, svgaImageView).show();
        } else if (svgaImageView.getCallback() instanceof NoOpGiftEventListener) {
            ((NoOpGiftEventListener)svgaImageView.getCallback()).reset();
        }
    }

    /**
     * Example: records for gift 3 (count 2), gift 4 (count 5) and gift 3 (count 1) have gift 3 as
     * the newest, so the result is 3.
     */
    public final int sumLuckyReward(List<GiftSendData> dataList) {
        int reward = 0;
        for (GiftSendData giftSendData: filterSameGift(dataList)) {
            reward += giftSendData.getSendCount();
        }
        return reward;
    }

    /**
     * The coin count is filled in after the base class has scheduled the 5-second dismiss.
     */
    public static class LuckyRewardDialog extends SvgaEffectDialog {
        public final int rewardCoins;

        public LuckyRewardDialog(int rewardCoins, SVGAImageView svgaImageView) {
            super(svgaImageView);
            this.rewardCoins = rewardCoins;
        }

        @Override
        public int getLayoutId() {
            return R.layout.dialog_lucky_gift_effect;
        }

        @Override
        public void scheduleAutoDismiss() {
            super.scheduleAutoDismiss();
            ImageView iconView = findViewById(R.id.iv_icon);
            Glide.with(AppContextHolder.getContext()).load(R.drawable.icon_lucky_gift_rewards).into(iconView);
            TextView rewardView = findViewById(R.id.reward_coin_tv);
            // Locale.US keeps the digits ASCII in every locale.
            rewardView.setText(String.format(Locale.US, "%d", rewardCoins));
        }

    }

}
