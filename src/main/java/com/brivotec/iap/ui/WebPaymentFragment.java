/*
 * Shows a web payment page in a full-screen dialog and reports the outcome over EventBus under the
 * caller's tag. showPayment sets the url, the tag and an optional success prefix before showing
 * the dialog. initWidgets then creates the WebView, binds the title bar, configures the settings
 * and loads the url. When a finished page's url starts with the success prefix or the finish
 * prefix, finishPayment posts createTypeOne and dismisses; cancelling the dialog posts
 * createTypeTwo instead.
 */
package com.brivotec.iap.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.SafeDialogFragment;

import com.brivotec.iap.R;
import com.brivotec.iap.webview.AdvanceWebView;

import payment.cashfree.PayMethod;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;

import de.greenrobot.event.EventBus;

public class WebPaymentFragment extends SafeDialogFragment {
    public WebView webView;
    public Dialog dialog;

    public String url;

    /**
     * Prefix of a url that counts as paid. It stays empty unless showPayment receives a non-empty
     * value, and while empty the check is skipped.
     */
    public String successUrl = "";

    public String eventTag = "";

    /**
     * Second prefix, checked by isFinishUrl. Only setFinishUrl changes it, so it must be set
     * before the page reaches that url.
     */
    public String finishUrl = "";

    /**
     * @param url            支付地址
     * @param successCbList 支付成功回调地址
     */
    public static WebPaymentFragment showPayment(AppCompatActivity activity, String tag, String url, String successCbList) {
        WebPaymentFragment webPaymentFragment = new WebPaymentFragment();
        webPaymentFragment.eventTag = tag;
        webPaymentFragment.url = url;
        if (!TextUtils.isEmpty(successCbList)) {
            webPaymentFragment.successUrl = successCbList;
        }
        webPaymentFragment.show(activity.getSupportFragmentManager(), "web_payment");
        return webPaymentFragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_payment_fragment;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        // Without a url only a toast is shown: no WebView is created and setCancelable(true) is
        // skipped.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort(AppContextHolder.get(), "Params Error");
            return;
        }
        // The WebView is added to view_root at full width and height before it is configured and
        // loaded.
        webView = createWebView();

        ((ViewGroup) findViewById(R.id.view_root)).addView(webView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        bindTitleBar();
        configureWebView();
        loadPageUrl();
        // Making the dialog cancelable lets the back key cancel it, which runs onCancel and posts
        // the cancel event.
        dialog.setCancelable(true);
    }

    public WebView createWebView() {
        if (getContext() == null) {
            return null;
        }
        return new AdvanceWebView(getActivity());
    }

    public String getPaymentTitle() {
        return getString(R.string.payment);
    }

    public void bindTitleBar() {
        // The back button cancels rather than dismisses, so onCancel runs and the cancel event is
        // posted.
        this.findViewById(R.id.back_button).setOnClickListener(view -> {
            dialog.cancel();
        });
        ((TextView) this.findViewById(R.id.title_textview)).setText(getPaymentTitle());
    }

    /**
     * Stretches the dialog window and the root view to match their parents. It also pins the
     * window to the bottom with a white background, the bottom-dialog animation style and no
     * dimming behind it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = this.getDialog().getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            mRootView.setLayoutParams(layoutParams);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setWindowAnimations(R.style.UI_BottomDialog_Animation); //添加动画
            window.setDimAmount(0); //透明
        }
    }

    /**
     * Posts the cancel event with the same eventTag that finishPayment uses, so listeners can tell
     * which payment ended this way.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        EventBus.getDefault().post(PayMethod.createTypeTwo(eventTag));
    }

    /**
     * Builds a plain Dialog without a title and keeps the reference for bindTitleBar and
     * initWidgets.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();

        if (null != window) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }

    /**
     * Destroys the WebView and clears the reference, so later calls to configureWebView or
     * loadPageUrl do nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            this.webView.destroy();
        }
        webView = null;
    }

    public void configureWebView() {
        if (webView == null) {
            return;
        }

        // Both clients below capture the progress bar: it follows load progress and is reset to 0
        // whenever a page finishes.
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setLoadsImagesAutomatically(true);

        // 是否使用overview mode加载页面.
        webView.getSettings().setLoadWithOverviewMode(true);
        // 是否支持view放大
        webView.getSettings().setSupportZoom(true);
        // 是否支持缩放按钮
        webView.getSettings().setBuiltInZoomControls(true);
        // 是使用working window的宽度流
        webView.getSettings().setUseWideViewPort(true);
        // Media playback without a user gesture is allowed only on API 17 and later, where the
        // setting exists.
        if (Build.VERSION.SDK_INT >= 17) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // Mixed content mode exists from API 21 on; compatibility mode lets an https page load
        // some http content.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The success prefix is tested first, and either match ends the payment the same
                // way. A page whose url starts with neither prefix only resets the progress bar.
                if (!TextUtils.isEmpty(successUrl) && url.startsWith(successUrl)) {
                    finishPayment();
                } else if (isFinishUrl(url)) {
                    finishPayment();
                }
                progressBar.setProgress(0);
            }
        });
    }

    public void loadPageUrl() {
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Posts the success event under eventTag, then dismisses while allowing state loss, so the
     * dismiss does not fail if a WebView callback arrives after the activity has saved its state.
     */
    public void finishPayment() {

        EventBus.getDefault()
                .post(PayMethod.createTypeOne(eventTag));
        dismissAllowingStateLoss();
    }


    public void setFinishUrl(String finishUrl) {
        this.finishUrl = finishUrl;
    }

    /**
     * Follows the same prefix rule as successUrl: an empty finishUrl never matches.
     */
    public boolean isFinishUrl(String url) {
        return !TextUtils.isEmpty(finishUrl) && url.startsWith(finishUrl);
    }
}
