/*
 * Shared base for the wish screens: it wires an optional back button to onBackPressed and keeps
 * one progress dialog that subclasses show and hide around presenter work.
 */
package com.brivotec.wish;

import android.app.ProgressDialog;
import android.view.View;

import app.util2.DialogUtils;

import com.brivotec.ui.activity.BaseAppCompatActivity;

public class WishBaseActivity extends BaseAppCompatActivity {

    public ProgressDialog progressDialog;

    @Override
    public void initWidgets() {
        View backButton = findViewById(R.id.btn_back);
        if (backButton != null) {
            backButton.setOnClickListener(v -> onBackPressed());
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public void dismissProgressDialog() {
        DialogUtils.dismissDialog(progressDialog);
    }

    /**
     * Returns early while a dialog is already showing, so repeated loading calls don't stack
     * dialogs; otherwise a fresh dialog replaces the field.
     */
    public void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = new ProgressDialog(WishBaseActivity.this);
        DialogUtils.showDialog(progressDialog);
    }

}
