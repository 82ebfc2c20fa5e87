/*
 * Browser fragment for the JS bridge whose createWebManager returns a new PayerBridgeProvider as
 * its WebViewController.
 */
package com.brivotec.iap.ui.customer;

import androidx.annotation.NonNull;

import com.brivotec.jsbridge.JSBrowserFragment;

import app.common.jsbridge.web.WebViewController;
import payment.cashfree.bridge.PayerBridgeProvider;

public class BrowserFragment extends JSBrowserFragment {
  @Override
  @NonNull
  public WebViewController createWebManager() {
    return new PayerBridgeProvider();
  }
}
