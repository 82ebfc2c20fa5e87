package app.sdk.core.base.mvp;

import android.content.Context;

/** A game platform presenter: the context it works in and the view it reports to. */
public abstract class AbstractPresenter<V extends BaseCallback> {
    public final Context context;
    public V iView;

    public AbstractPresenter(Context context, V iView) {
        this.context = context;
        this.iView = iView;
    }
}
