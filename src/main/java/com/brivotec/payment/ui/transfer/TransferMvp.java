/*
 * View callback that receives the result of a transfer request.
 */
package com.brivotec.payment.ui.transfer;

import app.error2.RequestError;
import app.mvp.view.MvpView;

public interface TransferMvp extends MvpView {
    void onTransferComplete(RequestError requestError, boolean success);
}
