/*
 * Base activity for chat screens. It locks them to portrait, makes the window translucent, keeps
 * the support FragmentManager for adding fragments and exposes the current chat user id.
 */
package com.brivotec.chat.base;

import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brivotec.ui.activity.BaseAppCompatActivity;

import e.u.session.ChatUserHolder;
import app.mvp.view.MvpView;

public abstract class ChatBaseActivity extends BaseAppCompatActivity implements MvpView {
    public FragmentManager fragmentManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Orientation is requested and fragmentManager is set before super.onCreate, so both are
        // in place for anything the superclass runs during creation.
        lockPortraitOrientation();
        fragmentManager = getSupportFragmentManager();
        super.onCreate(savedInstanceState);
        setTranslucentWindow();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void initWidgets() {
    }

    public void addFragment(@IdRes int containerViewId, Fragment fragment) {
        // commitAllowingStateLoss lets the add go through even after state is saved, at the cost
        // of the change being lost if the activity is later restored.
        fragmentManager.beginTransaction().add(containerViewId, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly instead of popping any fragment back stack.
        finish();
    }

    // Named so that it does not clash with the framework's hidden int Context.getUserId().
    public String getCurrentUserId() {
        return ChatUserHolder.getInstance().getCurrentUserId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setTranslucentWindow() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }
    public void lockPortraitOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
