package com.cocos.vs.home.presenter;

import app.sdk.core.base.mvp.BaseCallback;

/**
 * View type for HomePresenter. It adds nothing to BaseCallback.
 */
public interface HomeView extends BaseCallback {

}
