/*
 * Shows a web page that collects payer details for a payment gateway and links it to native code
 * through the JS bridge. The start methods build the page URL with query parameters and launch
 * with gateway and url extras, which onCreate and initFragment read back. The page calls
 * getUserInfo for the user's profile and savePayerInfo, which posts PayParams on EventBus behind a
 * progress dialog. A PayMode event then hides the dialog or closes the activity, and onDestroy
 * undoes the bridge and EventBus registrations.
 */
package com.brivotec.iap.ui.customer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivotec.iap.R;
import com.brivotec.jsbridge.JSBrowserActivity;
import com.brivotec.user.domain.User;

import jsbridge.JsCallback;
import app.common.jsbridge.core.JsBridge;
import app.common.jsbridge.core.JsBridgeMethod;
import payment.cashfree.bridge.PayMode;
import payment.cashfree.bridge.PayParams;
import e.u.session.DefaultSession;
import app.core.ui.DisplayUtils;
import e.u.ui.JsonBuilder;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;
import app.language2.LanguagePrefs;
import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class CustomerInfoActivity extends JSBrowserActivity {
  public ProgressDialog progressDialog;
  /**
   * Attached to the PayParams posted by savePayerInfo; getStringExtra gives null when the extra is
   * absent, replacing this empty default.
   */
  public String gateway = "";

  /**
   * A null callback or result means the page gets no reply at all.
   */
  public static void sendResponse(JsCallback jsCallback, JSONObject jsonObject) {
    if (jsCallback != null && jsonObject != null) {
      jsCallback.finish(jsonObject);
    }
  }

  /**
   * Appends lang, vcode, ui_lang, gateway, payment and sku_id in that order, using the built-in
   * page when url is empty; a null argument appears as the text null.
   */
  public static String buildPayerUrl(String gateway, String payment, String skuId,
      String url) {
    if (TextUtils.isEmpty(url)) {
      url = "https://payer.example/payer/index.html";
    }

    if (!TextUtils.isEmpty(url)) {
      StringBuilder preview = new StringBuilder(url);
      // A URL like page.html becomes page.html?lang=..., while page.html?x=1 becomes
      // page.html?x=1&lang=....
      if (!url.contains("?")) {
        preview.append("?");
      } else {
        preview.append("&");
      }

      url = preview
          .append("lang=")
          .append(LanguagePrefs.getInstance().getCurrentLanguage())
          .append("&vcode=")
          .append(DisplayUtils.getVersionCode(AppContextHolder.getContext()))
          .append("&ui_lang=")
          .append(LanguagePrefs.getInstance().getUiLanguage())
          .append("&")
          .append("gateway")
          .append("=")
          .append(gateway)
          .append("&")
          .append("payment")
          .append("=")
          .append(payment)
          .append("&")
          .append("sku_id")
          .append("=")
          .append(skuId)
          .toString();
    }

    return url;
  }

  public static void start(Context context, String gateway, String payment, String skuId) {
    String url = buildPayerUrl(gateway, payment, skuId, "");
    start(context, gateway, url);
  }

  public static void start(Context context, String gateway, String payment, String skuId,
      String url) {
    url = buildPayerUrl(gateway, payment, skuId, url);
    start(context, gateway, url);
  }

  public static void start(Context context, String gateway, String url) {
    Intent intent = new Intent(context, CustomerInfoActivity.class);
    intent.putExtra("gateway", gateway);
    intent.putExtra("url", url);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.gateway = this.getIntent().getStringExtra("gateway");
    // Makes the JsBridgeMethod-annotated methods below callable from the page.
    JsBridge.getInstance().register(this);
    // EventBus throws when a registered subscriber registers again, so the check avoids that
    // failure.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @JsBridgeMethod(
      name = "getUserInfo"
  )
  public void getUserInfo(JSONObject param, JsCallback jsCallback) {
    User current = DefaultSession.getInstance().getCurrentUser();
    JsonBuilder.JsonParamsBuilder builder = JsonBuilder.builder();
    builder.put("avatar", current.avatar);
    builder.put("userName", current.nickname);
    builder.put("userId", current.id);
    builder.put("gender", current.gender);
    builder.put("birthday", current.birthday);
    builder.put("age", current.age);
    builder.put("country", current.country);
    builder.put("lang", LanguagePrefs.getInstance().getCurrentLanguage());
    builder.put("ui_lang", LanguagePrefs.getInstance().getUiLanguage());
    builder.put("accountType", current.accountType);
    sendResponse(jsCallback, builder.build());
  }

  @JsBridgeMethod(
      name = "savePayerInfo"
  )
  public void savePayerInfo(JSONObject param, JsCallback jsCallback) {
    this.showLoading();
    EventBus.getDefault().post(PayParams.create(param, this.gateway));
  }

  /**
   * The onEventMainThread name makes EventBus deliver on the main thread; isModeTwo keeps the page
   * open with the dialog hidden, isModeOne closes the activity, and any other mode is ignored.
   */
  public void onEventMainThread(PayMode mode) {
    if (mode.isModeTwo()) {
      this.hideLoading();
    } else {
      if (mode.isModeOne()) {
        this.finish();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.hideLoading();
    JsBridge.getInstance().unregister(this);
    EventBus.getDefault().unregister(this);
  }

  public void showLoading() {
    this.showLoading(true);
  }

  /**
   * Dismisses any earlier dialog first so at most one shows; the no-argument form allows cancel on
   * an outside touch.
   */
  public void showLoading(boolean outsidecancel) {
    if (this.progressDialog != null) {
      DialogUtils.dismissDialog(this.progressDialog);
    }

    this.progressDialog = new ProgressDialog(this);
    this.progressDialog.setCanceledOnTouchOutside(outsidecancel);
    DialogUtils.showDialog(this.progressDialog);
  }

  public void hideLoading() {
    DialogUtils.dismissDialog(this.progressDialog);
  }

  @Override
  public void initFragment() {
    // After recreation the restored fragment is reused, so a second BrowserFragment is not added;
    // its URL is still reset from the intent.
    Fragment restored = this.getSupportFragmentManager().findFragmentById(R.id.js_fragment_container);
    this.fragment = restored instanceof BrowserFragment ? (BrowserFragment) restored : new BrowserFragment();
    this.fragment.setUrl(this.getIntent().getStringExtra("url"));
    if (this.fragment == restored) {
      return;
    }
    // commitAllowingStateLoss does not throw when the activity state was already saved.
    this.getSupportFragmentManager()
        .beginTransaction()
        .add(R.id.js_fragment_container, this.fragment)
        .commitAllowingStateLoss();
  }
}
