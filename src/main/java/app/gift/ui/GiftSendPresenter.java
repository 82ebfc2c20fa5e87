/*
 * Gift presenter for the send flow. A send whose gift matches the current wish is tagged with that
 * wish's id. A non-empty title replaces the base scene name. Recharge is routed to
 * RechargeLauncher. Gifts whose source is "crystal" are checked against GiftManager's bonus
 * instead of the normal balance. The setters return this, so they can be chained while the
 * presenter is configured.
 */
package app.gift.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.brivotec.chat.R;
import com.brivotec.domain.Wish;
import com.brivotec.gift.sdk.GiftPresenter;

import app.gift.dialog.GiftManager;
import app.gift.model.GiftSendData;
import app.gift.model.GiftSendRequest;
import app.recharge.RechargeLauncher;
import app.store.config.StoreConfig;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;

public class GiftSendPresenter extends GiftPresenter {

    public Wish wish;
    public String title = "";

    @Override
    public void doSendGift(GiftSendRequest sendRequest, GiftSendData giftSendData) {
        // wish_id is added to the send extras only when the wish's gift id equals the gift being
        // sent, and this happens before the base send runs.
        if (wish != null && wish.giftId == giftSendData.getGiftId()){
            giftSendData.putExtra("wish_id", wish.id);
        }
        super.doSendGift(sendRequest, giftSendData);
    }

    public GiftSendPresenter setTitle(String title){
        this.title = title;
        return this;
    }

    public GiftSendPresenter setWish(Wish wish){
        this.wish = wish;
        return this;
    }

    @Override
    public String getScene() {
        // An empty title, including the default "", falls back to the superclass scene.
        return !TextUtils.isEmpty(title) ? title : super.getScene();
    }

    @Override
    public void showRecharge(Activity activity) {
        RechargeLauncher.launch("gift_dialog");
    }

    @Override
    public boolean hasEnoughBalance(GiftSendRequest request) {
        if ("crystal".equals(request.gift.getSource())) {
            // crystal gifts are paid from the bonus balance
            boolean enough = GiftManager.getInstance().getBonus() * 1f >= request.receivers.size() * request.baseCount * request.gift.getPrice();
            if (!enough) {
                // A crystal shortfall shows no toast here; it only marks the store config for a
                // refresh.
                StoreConfig.getInstance().setPendingRefresh(true);
            }
            return enough;
        } else{
            // Every other source uses the base balance check and toasts on a shortfall.
            boolean enough = super.hasEnoughBalance(request);
            if (!enough) {
                ToastUtils.showShort(AppContextHolder.getContext(), R.string.gift_lack_of_balance);
            }

            return enough;
        }
    }
}
