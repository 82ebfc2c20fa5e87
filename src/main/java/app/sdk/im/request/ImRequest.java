/*
 * Hands its context and ImRequestListener callback straight to AbstractPresenter and adds no
 * behaviour of its own.
 */
package app.sdk.im.request;

import android.content.Context;

import app.sdk.core.base.mvp.AbstractPresenter;

public class ImRequest extends AbstractPresenter<ImRequestListener> {

    public ImRequest(Context context, ImRequestListener baseView) {
        super(context, baseView);
    }


}
