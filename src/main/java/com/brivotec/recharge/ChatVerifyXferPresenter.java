/*
 * Asks the recharge repository whether transfers are enabled and reports a plain boolean to the
 * view. A null answer becomes false, and the error argument is ignored.
 */
package com.brivotec.recharge;

import com.simple.mvp.SafePresenter;

import recharge.data.RechargeRepository;
import app.mvp.view.MvpView;

public class ChatVerifyXferPresenter extends SafePresenter<ChatVerifyXferPresenter.ChatRechargeMvpView> {

    public RechargeRepository transferApi = new RechargeRepository();

    public interface ChatRechargeMvpView extends MvpView {
        void onVerifyTransferEnableComplete(Boolean support);
    }

    public void checkTransferEnabled() {
        transferApi.verifyTransactionEnable2((error, aBoolean) ->
                getMvpView().onVerifyTransferEnableComplete(aBoolean != null && aBoolean)
        );
    }

}
