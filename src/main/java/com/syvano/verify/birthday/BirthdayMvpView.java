/*
 * View contract that receives the chosen birthday as a date string.
 */
package com.syvano.verify.birthday;

import app.mvp.view.MvpView;

public interface BirthdayMvpView extends MvpView {
    void onSetBirthdayComplete(String dateString);
}
