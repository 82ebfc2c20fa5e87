/*
 * MVP view contract that receives the language found by local detection.
 */
package com.syvano.login;

import com.syvano.TGLanguage;

import app.mvp.view.MvpView;

public interface DetectLocalMvpView extends MvpView {
    void onDetectLocalComplete(TGLanguage language);
}
