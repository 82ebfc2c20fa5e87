/*
 * Builds a modal loading dialog with an optional hint text and a tinted spinner. The static
 * factories form a chain, from create to createWithMessage to createWithCallback to
 * createConfigured. Each step fills one more default: an empty message, then a
 * DefaultLoadingCallback, then the colorPrimary colour. The constructor inflates the layout first,
 * so setters called afterwards find their views. showIfActive and dismissIfShowing guard show and
 * dismiss against the Activity or dialog state.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.share.max.R;

import e.u.ui.ActivityUtils;

/**
 * @Description 加载的Loading dialog
 */
public class LoadingDialog extends Dialog {
    public TextView hintView;
    public ProgressBar progressBar;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.progress_loading);
        initViews(context);
    }

    public static LoadingDialog create(Context context) {
        return createWithMessage(context, "");
    }

    public static LoadingDialog createWithMessage(Context context, String message) {
        return createWithCallback(context, message, new DefaultLoadingCallback());
    }

    public static LoadingDialog createConfigured(Context context, String message,
                                                 int progressColor,
                                                 LoadingCallback callback) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(message);
        loadingDialog.setProgressColor(progressColor);
        loadingDialog.setCallback(callback);
        return loadingDialog;
    }

    public static LoadingDialog createWithCallback(Context context, String message,
                                                   LoadingCallback callback) {
        return createConfigured(context, message, ContextCompat.getColor(context, com.cocos.lib.R.color.colorPrimary), callback);
    }

    /**
     * 当前正在展示的时候，dismiss弹框
     */
    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Final because the constructor calls it, so a subclass override cannot run before the
     * subclass is initialised.
     */
    public final void initViews(Context context) {
        setContentView(R.layout.dialog_loading);
        hintView = findViewById(com.brivotec.chat.R.id.dialog_hint);
        progressBar = findViewById(com.brivotec.chat.R.id.dialog_loading);
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog setCallback(LoadingCallback loadingCallback) {
        return this;
    }

    public LoadingDialog setProgressColor(int progressColor) {
        if (progressBar != null) {
            // SRC_IN keeps the spinner's shape and replaces its colour with progressColor.
            progressBar.getIndeterminateDrawable().setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
        }
        return this;
    }

    public LoadingDialog setMessage(String message) {
        if (hintView != null) {
            // Null or empty text hides the hint with GONE, so it takes no space; create relies on
            // this by passing an empty string.
            if (TextUtils.isEmpty(message)) {
                hintView.setVisibility(View.GONE);
            } else {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(message);
            }
        }

        return this;
    }

    /**
     * 当前Activity处于激活态的时候，展示Loading Dialog
     */
    public LoadingDialog showIfActive() {
        Activity activity = ActivityUtils.getActivity(getContext());
        // Skips showing when no Activity is resolved or the Activity is finishing, since a dialog
        // window needs a live Activity.
        if (activity != null && !activity.isFinishing()) {
            show();
        }
        return this;
    }
}
