/*
 * Sends a coin transfer to a receiver and reports the outcome to the view. A null result counts as
 * failure, and the request error is passed on unchanged.
 */
package app.transfer;

import com.brivotec.payment.ui.transfer.TransferMvp;
import com.simple.mvp.SafePresenter;

import app.user.repository.BooleanCallback;
import app.error2.RequestError;
import recharge.data.RechargeRepository;

public class TransferPresenter extends SafePresenter<TransferMvp> {


    public RechargeRepository repository;

    public TransferPresenter() {
        repository = new RechargeRepository();
    }

    public void transfer(String receiver, int count) {
        repository.transferCoins(receiver, count, new BooleanCallback() {
            @Override
            public void onComplete(RequestError error, Boolean result) {
                // Guards the unboxing, so a null result becomes false instead of throwing.
                boolean success = result != null && result;

                m().onTransferComplete(error, success);
            }
        });
    }
}
