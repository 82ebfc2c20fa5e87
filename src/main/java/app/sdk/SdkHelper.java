/*
 * Presenter bound to SdkCallback that only passes its context and callback to AbstractPresenter.
 */
package app.sdk;

import android.content.Context;

import app.sdk.core.base.mvp.AbstractPresenter;

public class SdkHelper extends AbstractPresenter<SdkCallback> {

    public SdkHelper(Context context, SdkCallback callback) {
        super(context, callback);
    }

}
