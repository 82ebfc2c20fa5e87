/*
 * Hosts a JSBrowserFragment that loads the URL passed through start(), and registers itself with
 * JsBridge so that page calls can reach its annotated methods. A back press first notifies the
 * page, then after 100 ms either steps the web view back or finishes. A backEnsure call from the
 * page inside that window cancels the pending step, while closeWebView finishes at once.
 */
package com.brivotec.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.common.jsbridge.core.JsBridge;
import app.common.jsbridge.core.JsBridgeMethod;
import jsbridge.JsCallback;

import org.json.JSONObject;

public class JSBrowserActivity extends AppCompatActivity {
    public static final String URL_KEY = "url";
    /**
     * 0 means no back press is pending and 1 means one is waiting for the delayed step; while it
     * is 1, further back presses are ignored.
     */
    public int backState = 0;
    public JSBrowserFragment fragment;
    public Handler handler = new Handler(Looper.getMainLooper());

    @JsBridgeMethod(name = "backEnsure")
    public void backEnsure(JSONObject jSONObject, JsCallback jsCallback) {
        // Removing the posted runnable keeps the activity on the current page, and resetting the
        // state lets the next back press start over.
        this.backState = 0;
        this.handler.removeCallbacksAndMessages(null);
    }

    @JsBridgeMethod(name = "closeWebView")
    public void closeWebView(JSONObject jSONObject, JsCallback jsCallback) {
        finish();
    }

    public void initFragment() {
        // After recreation the fragment manager restores the old fragment, so it is reused and
        // given the URL instead of a second one being added.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.js_fragment_container);
        if (existing instanceof JSBrowserFragment) {
            this.fragment = (JSBrowserFragment) existing;
            this.fragment.setUrl(getIntent().getStringExtra(URL_KEY));
            return;
        }
        this.fragment = createFragment();
        this.fragment.setUrl(getIntent().getStringExtra(URL_KEY));
        getSupportFragmentManager().beginTransaction().add(R.id.js_fragment_container, this.fragment).commitAllowingStateLoss();
    }

    @NonNull
    public JSBrowserFragment createFragment() {
        return new JSBrowserFragment();
    }

    // Gives the page a moment to confirm the back press before navigating back or closing
    public void finishDelayed() {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSBrowserActivity.this.backState = 0;
                // goBackWebView returns false when there is no web history or no web view, so the
                // activity closes only in that case.
                if (JSBrowserActivity.this.fragment == null || !JSBrowserActivity.this.fragment.goBackWebView()) {
                    JSBrowserActivity.this.finish();
                }
            }
        }, 100);
    }

    @LayoutRes
    public int getLayoutId() {
        return R.layout.activity_js_browser;
    }

    @Override
    public void onBackPressed() {
        if (this.backState == 0) {
            this.backState = 1;
            if (this.fragment != null) {
                this.fragment.notifyBackPressed();
            }
            finishDelayed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutId());
        // Registration comes before the fragment loads the page so that bridge calls can find this
        // activity; onDestroy undoes it.
        JsBridge.getInstance().register(this);
        initFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JsBridge.getInstance().unregister(this);
        // Drops a pending back step so that finish is not run after destruction.
        this.handler.removeCallbacksAndMessages(null);
    }

    public static void start(Context context, String str) {
        Intent intent = new Intent(context, JSBrowserActivity.class);
        intent.putExtra(URL_KEY, str);
        context.startActivity(intent);
    }
}
