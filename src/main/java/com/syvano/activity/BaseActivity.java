/*
 * Common activity base that locks portrait orientation, registers each instance with ActivityUtils
 * from creation until it finishes, and can own an MVP presenter. Subclasses supply the presenter
 * through createPresenter, which initWidgets calls and attaches; onDestroy detaches it and then
 * calls the onRelease hook. The fragment helpers rely on fragmentManager, which initWidgets sets.
 */
package com.syvano.activity;

import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.syvano.baseui.R;

import e.u.ui.ActivityUtils;
import e.u.ui.LocaleHelper;
import app.ui.swipeback.SwipeBackProvider;
import app.global.TextSource;
import app.mvp.base.MvpPresenter;
import app.mvp.view.MvpView;

public abstract class BaseActivity<P extends MvpPresenter> extends BaseAppCompatActivity implements MvpView {

    public P presenter;
    public FragmentManager fragmentManager;

    public SwipeBackProvider baseHelper;

    /**
     * Subclasses that override this must call super, or fragmentManager stays null and addFragment
     * and replaceFragment throw NullPointerException.
     */
    @Override
    public void initWidgets() {
        fragmentManager = getSupportFragmentManager();
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attach(this, this);
        }
    }

    @Override
    public String getLanguage() {
        return TextSource.getText();
    }

    public void onAfterInit() {
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.onActivityFinished(this);
        finish();
        // The exit animation is set right after finish so it applies to this closing transition;
        // it only slides out when ActivityUtils enables slide animations.
        overrideExitAnimation();
    }

    public void overrideExitAnimation() {
        if (ActivityUtils.isSlideAnimationEnabled()) {

            overridePendingTransition(0, R.anim.base_slide_right_out);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setPortraitOrientation();
        super.onCreate(savedInstanceState);
        setupWindow();
    }

    @Override
    public void onDestroy() {
        ActivityUtils.onActivityFinished(this);
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        onRelease();
    }

    public void onRelease() {

    }

    /**
     * commitAllowingStateLoss lets the transaction run even after state was saved, at the risk of
     * it being lost if the activity is later restored.
     */
    public void addFragment(@IdRes int containerViewId, Fragment fragment) {
        fragmentManager.beginTransaction()
                .add(containerViewId, fragment)
                .commitAllowingStateLoss();
    }

    public void replaceFragment(@IdRes int containerViewId, Fragment fragment) {
        fragmentManager.beginTransaction()
                .replace(containerViewId, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Does not call super, so no view or fragment state is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    public void setupWindow() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ActivityUtils.onActivityCreated(this);
    }

    public void setPortraitOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void showToast(String message) {
        LocaleHelper.show(this, message);
    }

    public P createPresenter() {
        return null;
    }
}
