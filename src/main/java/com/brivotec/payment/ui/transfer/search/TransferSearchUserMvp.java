/*
 * View callback through which the user-search presenter returns the error and the users found.
 */
package com.brivotec.payment.ui.transfer.search;

import com.brivotec.user.domain.User;

import app.error2.RequestError;
import app.mvp.view.MvpView;

import java.util.List;

public interface TransferSearchUserMvp extends MvpView {
    void onSearchUserComplete(RequestError error, List<User> users);
}
