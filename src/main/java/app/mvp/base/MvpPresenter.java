package app.mvp.base;

import android.app.Activity;
import android.content.Context;

import app.mvp.view.MvpView;

import java.lang.ref.WeakReference;

/**
 * Base of the presenters: holds the attached view until detach, and the context weakly, so that a
 * presenter that outlives its screen doesn't keep the screen's context alive; a view given as a
 * lambda lives as long as its presenter. The callers use the short
 * names too (i, j, k, l, m, n): each one hands on to the same attach, detach and view.
 */
public abstract class MvpPresenter<T extends MvpView> {
    public WeakReference<Context> contextRef;
    public T attachedView;

    public void attach(Context context, T view) {
        attachView(context, view);
    }

    public void attachView(Context context, T view) {
        i(context, view);
    }

    public void i(Context context, T view) {
        this.contextRef = new WeakReference<>(context);
        this.attachedView = view;
    }

    public void detach() {
        detachView();
    }

    public void detachView() {
        j();
    }

    public void j() {
        this.attachedView = null;
        if (this.contextRef != null) {
            this.contextRef.clear();
            this.contextRef = null;
        }
    }

    public T getView() {
        return this.attachedView;
    }

    public T m() {
        return getView();
    }

    public T mView() {
        return getView();
    }

    public T getMvpView() {
        return getView();
    }

    public boolean isViewAttached() {
        return this.attachedView != null;
    }

    public boolean n() {
        return isViewAttached();
    }

    public boolean isAttached() {
        return isViewAttached();
    }

    public Context getContext() {
        return this.contextRef != null ? this.contextRef.get() : null;
    }

    public Context k() {
        return getContext();
    }

    public Context getAppContext() {
        Context context = getContext();
        return context != null ? context.getApplicationContext() : null;
    }

    /**
     * The attached context when it is an activity, else null.
     */
    public Activity getActivity() {
        Context context = getContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    public String l(int resId) {
        return getString(resId);
    }

    public String getString(int resId) {
        Context context = getContext();
        return context != null ? context.getString(resId) : null;
    }
}
