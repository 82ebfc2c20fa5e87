/*
 * Backs the own-profile screen in two ways: it fetches billing display data for the view, and it
 * hides a developer menu behind repeated taps on a view. Ten taps inside the time window open a
 * host dialog whose listeners save debug URLs, open a profile, feed or web page, set a debug
 * location, or reset the session to start as a new user. The click counters are shared by the
 * click listener, a delayed reset and the dialog's dismiss listener.
 */
package com.share.max.mvp.user.profile.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brivotec.user.domain.User;
import com.share.max.mvp.browser.TGBrowserActivity;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.splash.SelectLanguageActivity;
import com.share.max.mvp.user.profile.ProfileActivity;
import com.simple.mvp.SafePresenter;
import com.syvano.TGUser;

import app.core.ReferrerTracker;
import app.userconfig.AdvertisingIdConfig;
import app.userconfig.UserSession;
import app.core.config.ApiConstants;
import app.debug.DebugConfig;
import app.debug.DebugDialog;
import app.model.EmptyState;
import app.debug.host.ChangeHostDialog;
import iap.purchase.PurchaseManager;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import login.core.LoginCenter;
import app.user.repository.UserRepository;
import app.mvp.view.MvpView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MeProfilePresenter extends SafePresenter<MeProfilePresenter.MeProfileView> {

    public static interface MeProfileView extends MvpView {
        void onBillingData(boolean show, String url);

    }

    /**
     * Millisecond timestamps of the first and the latest tap in the current tap series.
     */
    public long firstClickTime = 0;
    public long lastClickTime = 0;
    public int clickCount = 0;
    public int clickThreshold = 10;
    public UserRepository billingRepository;

    public MeProfilePresenter() {
        billingRepository = LoginCenter.getInstance().getRepositoryFactory().getUserRepository();
    }

    public final void resetClickCountLater(final View view) {
        // Clears the count 17 seconds after the first tap of a series, so a series that stalls
        // starts over.
        view.postDelayed(() -> clickCount = 0, 17_000);
    }

    public final void showHiddenMenu() {
        ChangeHostDialog dlg = new ChangeHostDialog(getContext());
        dlg.setReferrer(ReferrerTracker.getInstance().getReferrer());
        dlg.setOnDismissListener(dialog -> clickCount = 0);
        dlg.setDismissListener(() -> {
            // Opens a second dialog that edits the debug URL list. If the saved list has a fourth
            // entry containing "iap", that entry is given to a new PurchaseManager builder as its
            // base URL.
            DebugDialog.show4(getContext(), ApiConstants.getDebugUrls(), (List<String> urls) -> {
                ApiConstants.saveDebugUrls(urls);
                if (urls.size() > 3) {
                    String url = urls.get(3);
                    if (url.contains("iap")) {
                        new PurchaseManager.Builder().setBaseUrl(url);
                    }
                }
                ToastUtils.showLong(getContext(), "注意 : 应用完全退出之后host就会恢复!");
            });
        });
        dlg.setOpenListener(new ChangeHostDialog.OpenListener() {
            @Override
            public void onProfileOpen(String str) {
                User user = new TGUser();
                user.id = str;
                ProfileActivity.start(getContext(), user, "develop");
            }

            @Override
            public void onFeedOpen(String str) {
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("main_feed_id", str);
                getContext().startActivity(intent);
            }
        });
        dlg.setLocationListener((longitude, latitude) -> {
            DebugConfig.getInstance().setLocation(longitude, latitude);
        });
        dlg.setNewUserListener(() -> {
            showResetConfirm(dlg);
        });
        dlg.setUrlListener(url -> TGBrowserActivity.start(getContext(), url));
        DialogUtils.showDialog(dlg);
    }

    public final void showResetConfirm(ChangeHostDialog dlg) {
        // Uses getActivity() rather than getContext() to build the AlertDialog. Confirming closes
        // both dialogs before the session is cleared and the language screen is started.
        new AlertDialog.Builder(getActivity())
                .setMessage("将回到首页选择语言并注册为新用户?")
                .setPositiveButton("Debug", (DialogInterface dialog, int which) -> {
                            dlg.dismiss();
                            dialog.dismiss();
                            UserSession.getInstance().clearSession();
                            AdvertisingIdConfig.getInstance().generateTestId();
                            SelectLanguageActivity.start(getContext());
                            EventBus.getDefault().post(new EmptyState());
                        }
                ).create().show();
    }

    public void updateProfile() {
        // A null response object gives no view call. A missing flag reads as false and a missing
        // url as an empty string.
        billingRepository.fetchBilling((error, object) -> {
            if (object != null) {
                boolean show = object.optBoolean("show_billing_data");
                String url = object.optString("url");
                getView().onBillingData(show, url);
            }
        });
    }

    public final boolean isWithinClickWindow() {
        // For example, a first tap at 0 ms and a tenth at 14,000 ms give true, while a tenth at
        // 16,000 ms gives false.
        return (lastClickTime - firstClickTime) <= 15_000;
    }

    public void setupHiddenMenuTrigger(final View view) {
        view.setOnClickListener(v -> {
            if (clickCount == 0) {
                firstClickTime = System.currentTimeMillis();
                resetClickCountLater(view);
            }
            lastClickTime = System.currentTimeMillis();
            clickCount++;
            // The window is checked only on exactly the tenth tap. If that tap is late, the count
            // climbs past ten and the menu cannot open until the delayed reset sets the count back
            // to 0.
            if (clickCount == clickThreshold && isWithinClickWindow()) {
                showHiddenMenu();
                clickCount = 0;
            }
        });
    }
}
