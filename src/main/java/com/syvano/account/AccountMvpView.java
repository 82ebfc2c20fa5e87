/*
 * Receives bind results from the account presenter: an error or the updated user.
 */
package com.syvano.account;

import com.syvano.TGUser;

import app.error2.RequestError;

import app.mvp.view.MvpView;

public interface AccountMvpView extends MvpView {
    void onComplete(RequestError requestError, TGUser tgUser);
}
