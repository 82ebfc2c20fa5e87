package app.vs.sdk.core.widget.giftview.gift;

import app.sdk.core.base.mvp.BaseCallback;

import com.cocos.vs.core.bean.GameGiftListBean;

/**
 * The in-game overlay's gift page, as its presenter reports to it.
 */
public interface GiftView extends BaseCallback {
    void showGiftList(GameGiftListBean giftList);

    void showMessage(String message);
}
