/*
 * Asks GiftRepository for a user's sent and received coin totals, then hands both to the attached
 * view as strings.
 */
package app.chat.gift;

import com.share.max.mvp.chat.gift.GitAssetsRecordMVPView;

import app.callback4.BaseCallback;
import app.mvp.base.MvpPresenter;
import gift.network.GiftRepository;

import java.util.Map;

/**
 * Fetches the coins a user has received and contributed through gifts for the profile's gift
 * entry.
 */
public class GiftRecordPresenter extends MvpPresenter<GitAssetsRecordMVPView> {
    public GiftRepository repository = new GiftRepository();

    public void fetchGiftRecords(String userId) {
        repository.requestRewardAssets(userId, new BaseCallback<Map<String, Long>>() {
            @Override
            public void onSuccess(Map<String, Long> data) {
                // The reply can arrive after the view has detached; in that case it is dropped.
                if (isViewAttached()) {
                    // Each total becomes text through String.valueOf, so a key absent from the map
                    // gives the text "null".
                    getView().onFetchGiftRecordSuccess(String.valueOf(data.get("sendCoin")),
                            String.valueOf(data.get("receivedCoin")));
                }
            }
        });
    }
}
