/*
 * Base presenter that links each presenter to the application's service manager. It adds a context
 * hook and a teardown step around the parent lifecycle, and reports features as enabled based on
 * network state.
 */
package app.presenter;

import android.content.Context;

import com.share.max.app.ShareMaxApp;
import com.simple.mvp.SafePresenter;

import e.u.ui.ActivityHelper;
import app.language.NetworkMonitor;
import app.mvp.view.MvpView;

public abstract class BasePresenter<T extends MvpView> extends SafePresenter<T> {

    public NetworkMonitor config;

    public BasePresenter() {
        this.config = ShareMaxApp.getInstance().getServiceManager();
    }

    public static class PresenterArgs {
        public PresenterArgs(Context context) {
        }
    }

    @Override
    public void i(Context context, T t) {
        super.i(context, t);
        // Subclasses receive only the application context through onContextReady, after the
        // superclass call has run.
        onContextReady(new PresenterArgs(context.getApplicationContext()));
    }

    @Override
    public void j() {
        // The ActivityHelper release runs before the superclass teardown.
        ActivityHelper.release(this);
        super.j();
    }

    public void onContextReady(PresenterArgs presenterArgs) {
    }

    public boolean isFeatureEnabled() {
        NetworkMonitor networkMonitor = this.config;
        // With no service manager the feature counts as enabled; otherwise the result follows
        // isNetworkAvailable.
        return networkMonitor != null ? networkMonitor.isNetworkAvailable() : true;
    }
}
