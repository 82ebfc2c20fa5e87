/*
 * Base presenter that always has a Context and a view to work with, even before binding or after
 * the view is gone. A static block looks up the application through framework classes by
 * reflection, and attachView fills that same shared appContext if the lookup failed. The lifecycle
 * constructor attaches the view at once, binds again on ON_CREATE while only the application
 * context is held, and detaches on ON_DESTROY. getContext, getString and getView each fall back in
 * turn to appContext or to a lazily built default view.
 */
package com.simple.mvp;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.mvp.base.MvpPresenter;
import app.mvp.view.MvpView;
import app.mvp.base.MvpViewFactory;

import java.lang.reflect.Method;

public abstract class SafePresenter<T extends MvpView> extends MvpPresenter<T> {
    public static Context appContext;

    // resolve the application context through hidden framework classes
    static {
        // Any reflection failure is printed and swallowed, leaving appContext null until
        // attachView supplies one.
        try {
            Class activityThreadClass = Class
                    .forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentApplication");
            Application app = (Application) method.invoke(null, (Object[]) null);
            if (app != null) {
                appContext = app;
            }

            // The second lookup runs only when the first returned null.
            if (appContext == null) {
                Class appGlobalsClass = Class.forName("android.app.AppGlobals");
                method = appGlobalsClass.getMethod("getInitialApplication");
                app = (Application) method.invoke(null, (Object[]) null);
                if (app != null) {
                    appContext = app;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once on the first getView call that finds no attached view, then reused.
     */
    public T defaultView;

    public SafePresenter() {
    }

    public SafePresenter(@NonNull final LifecycleOwner owner, final T view) {
        owner.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            public void onCreate() {
                // At construction a Fragment may have no activity yet, so bindView falls back to
                // appContext; this retries once the owner is created and the real activity can be
                // read.
                if (usesAppContext()) {
                    bindView(owner, view);
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                // The observer removes itself so the owner no longer holds this presenter after
                // destruction.
                owner.getLifecycle().removeObserver(this);
                detachView();
            }
        });
        bindView(owner, view);
    }

    @Override
    public void attachView(Context context, T view) {
        super.attachView(context, view);
        // Only the first non-null context fills the shared field; later attaches never overwrite
        // it.
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }

    @Override
    public Context getContext() {
        Context context = getAttachedContext();
        return context == null ? appContext : context;
    }

    @Override
    public String getString(int resId) {
        String string = super.getString(resId);
        // Empty or null results from the attached context are retried against the application
        // context, when one is known.
        if (TextUtils.isEmpty(string) && appContext != null) {
            return appContext.getString(resId);
        }
        return string;
    }

    @Override
    public T getView() {
        T view = super.getView();
        if (view == null) {
            if (defaultView == null) {
                defaultView = MvpViewFactory.create(this);
            }
            view = defaultView;
        }
        return view;
    }

    public void init(Context context, T view) {
        attachView(context, view);
    }

    public void destroy() {
        detachView();
    }

    public void bindView(LifecycleOwner owner, T view) {
        Context context = null;
        // An Activity owner is itself a Context; a Fragment owner gives its activity, which may
        // still be null.
        if (owner instanceof Context) {
            context = (Context) owner;
        } else if (owner instanceof Fragment) {
            context = ((Fragment) owner).getActivity();
        }
        attachView((context == null ? appContext : context), view);
    }

    public Context getAttachedContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    /**
     * True when nothing is attached or the attached context resolves to the shared application
     * context.
     */
    public boolean usesAppContext() {
        return getContext() == appContext || getAttachedContext() == null;
    }
}
