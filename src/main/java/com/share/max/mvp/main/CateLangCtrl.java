/*
 * Connects MainActivity to a CategoryPresenter, attaching itself as the presenter's view in its
 * constructor. It requests categories in the current language through updateCateFor, or in a given
 * language through changeLangForCate. It shows one reusable progress dialog whenever the presenter
 * calls showLoading. When categories arrive for a language that differs from the current one, it
 * reports a successful language change to the activity. detach dismisses the dialog and releases
 * the presenter.
 */
package com.share.max.mvp.main;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.syvano.FeedCategory;
import com.syvano.categories.CategoryPresenter;

import app.net.service.CategoryApi;
import app.userconfig.LanguageManager;
import app.util2.DialogUtils;
import e.u.ui.CollectionUtils;

import java.util.List;

public class CateLangCtrl implements CategoryPresenter.CategoryView {
    public ProgressDialog progressDialog;
    public CategoryPresenter presenter;
    public MainActivity activity;

    public CateLangCtrl(MainActivity activity) {
        this.activity = activity;
        presenter = new CategoryPresenter(new CategoryApi());
        presenter.attach(this.activity, this);
    }

    /**
     * True only when both codes are non-empty and differ ignoring case. For example, "en" against
     * "EN" gives false, and an empty current code gives false.
     */
    public final boolean isLangChanged(String originLang) {
        String currentLang = LanguageManager.getInstance().getLanguageCode();
        return !TextUtils.isEmpty(currentLang)
                && !TextUtils.isEmpty(originLang)
                && !currentLang.equalsIgnoreCase(originLang);
    }

    public void changeLangForCate(String originLang) {
        presenter.loadCategories(originLang, true, "change_lang");
    }

    public void detach() {
        DialogUtils.dismissDialog(progressDialog);
        if (this.presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void dimissLoading() {
        if (progressDialog != null) {
            DialogUtils.dismissDialog(progressDialog);
        }
    }

    @Override
    public void onFetchedCategories(String requestLang, List<FeedCategory> fetchedCates) {
        // The activity is told only when the list is non-empty and the language changed. Every
        // other case just closes the dialog.
        dimissLoading();
        if(isLangChanged(requestLang) && CollectionUtils.isEmpty(fetchedCates)) {
            return;
        }
        if (CollectionUtils.isNotEmpty(fetchedCates)) {
            if (isLangChanged(requestLang)) {
                activity.changeLangSuccess(requestLang);
            }
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused, and touching outside it does not dismiss it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        DialogUtils.showDialog(progressDialog);
    }

    public void updateCateFor(String reason) {
        String defaultLang = LanguageManager.getInstance().getLanguageCode();
        presenter.fetchCategories(defaultLang, false, reason);
    }
}
