/*
 * Default gift effect handler. playEffectSvga loads the gift's effect URL into the given view.
 * showEffect does nothing here and is overridden by handlers that work from send records. The
 * helpers find the newest record that carries a gift and keep only the records of that same gift.
 */
package app.gift.ui.effect;

import com.opensource.svgaplayer.SVGAImageView;

import app.chat.room.util.SvgaLoader;
import app.chatroom.rewardgift.GiftMessage;
import app.gift.model.GiftSendData;
import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftEffectBase {

    /**
     * Example: records with gifts [5, 7, none, 5] have gift 5 as the newest, so the result is the
     * first and last records, in input order and unmodifiable. A null or empty input, or a list
     * where no record has a gift, gives an empty list.
     */
    public List<GiftSendData> filterSameGift(List<GiftSendData> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            return Collections.emptyList();
        }

        GiftSendData lastGift = findLastWithGift(dataList);
        if (lastGift == null) {
            return Collections.emptyList();
        }

        // keep only the records of the same gift as the most recent one
        List<GiftSendData> reward = new ArrayList<>();
        for (GiftSendData giftSendData: dataList) {
            if (giftSendData.getGift() == null) {
                continue;
            }

            if (giftSendData.getGift().getId() == lastGift.getGift().getId()) {
                reward.add(giftSendData);
            }
        }

        return Collections.unmodifiableList(reward);
    }

    public void playEffectSvga(GiftMessage message, SVGAImageView svgaImageView) {
        if (message == null || svgaImageView == null) {
            return;
        }

        if (message.getGift() == null) {
            return;
        }

        // No decoder is set, unlike in CpEffectView.
        new SvgaLoader.Builder()
                .setView(svgaImageView)
                .setUrl(message.getGift().getEffect().getText())
                .build().load();
    }

    /**
     * A handler that does not override this shows nothing for a list of records.
     */
    public void showEffect(List<GiftSendData> dataList, SVGAImageView svgaImageView) {

    }

    public final GiftSendData findLastWithGift(List<GiftSendData> dataList) {
        // Scans from the end, so the last record with a gift wins.
        for (int i = dataList.size() - 1; i >= 0; i--) {
            GiftSendData giftSendData = dataList.get(i);
            if (giftSendData.getGift() != null) {
                return dataList.get(i);
            }
        }
        return null;
    }

}
