/*
 * Builds a full-screen developer dialog that stays locked until a fixed phrase is entered, then
 * offers tools for switching endpoints, location, experiment group, language and test navigation.
 * The constructor finds every view, pre-fills inputs from the current values in LocationStore,
 * DebugConfig, ConnectionManager and ApiConstants, and then wires all buttons. Some actions write
 * those settings directly; others only forward the typed values to optional listeners that the
 * caller sets. Handlers read the listener fields when clicked, so setters may be called any time
 * before the user taps. Most actions close the dialog on success, while failed validation shows a
 * toast and keeps it open.
 */
package app.debug.host;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.chat.R;

import app.core.config.ApiConstants;
import e.u.ui.ActivityUtils;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import app.common.ui.channel.ChannelInfo;
import app.crash.CrashLogViewer;
import app.debug.DebugConfig;
import app.dialog2.BaseDialog;
import app.language.LanguageSwitcher;
import app.location.LocationStore;
import app.net.ConnectionManager;
import app.userconfig.LanguageManager;

public class ChangeHostDialog extends BaseDialog {
    /**
     * Called only through notifyHostChanged, so other ways of closing the dialog do not reach it.
     */
    private DismissListener dismissListener;
    private OpenListener openListener;
    private NewUserListener newUserListener;
    private LocationListener2 locationListener;

    // referrer
    private String referrer = "";
    private TextView appInfoView;
    private EditText lngInput;
    private EditText latInput;
    private EditText authorIdInput;
    private EditText feedIdInput;
    /**
     * Receives the URL from the "go" button; that button never dismisses, so several URLs can be
     * sent in one session.
     */
    private UrlListener urlListener;

    private EditText wsUrlInput;
    private EditText gameUrlInput;

    /**
     * Order matters: appInfoView must be found before showAppInfo, and every input must be found
     * before bindButtons, which pre-fills and captures them. setupDebugGate runs last so the tools
     * start hidden.
     */
    public ChangeHostDialog(Context context) {
        super(context, R.style.fullscreen_dialog_style);
        setContentView(R.layout.dialog_change_server_host);
        setCanceledOnTouchOutside(false);
        appInfoView = findViewById(R.id.app_info_tv);
        // referrer is still its initial empty string here, so the referrer line is blank until
        // setReferrer runs.
        this.showAppInfo();
        this.authorIdInput = findViewById(R.id.author_id);
        this.feedIdInput = findViewById(R.id.feed_id);
        this.latInput = findViewById(R.id.location_lat);
        this.lngInput = findViewById(R.id.location_lng);
        this.wsUrlInput = findViewById(R.id.et_ws_url);
        this.gameUrlInput = (EditText) findView(R.id.et_game_url);
        // Left empty when no game URL is set, rather than showing an empty saved value.
        if (!TextUtils.isEmpty(ApiConstants.gameUrl)) {
            this.gameUrlInput.setText(ApiConstants.gameUrl);
        }
        bindButtons();
        this.setupDebugGate();
    }

    public void setUrlListener(UrlListener listener) {
        this.urlListener = listener;
    }

    /**
     * The lock and the tool panels are two sibling layouts whose visibility is swapped; there is
     * no way to lock them again except by reopening the dialog.
     */
    private void setupDebugGate() {
        findViewById(R.id.ll_no_admittance).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_debug_layout).setVisibility(View.GONE);

        EditText debugInput = findViewById(R.id.et_show_debug);
        findViewById(R.id.btn_show_debug).setOnClickListener(v -> {
            // Trimming and lowercasing mean surrounding spaces and letter case in the typed phrase
            // are ignored.
            String secretStr = debugInput.getText().toString().trim().toLowerCase();
            if ("your_debug_password".equals(secretStr)) {
                findViewById(R.id.ll_no_admittance).setVisibility(View.GONE);
                findViewById(R.id.ll_debug_layout).setVisibility(View.VISIBLE);
            }
        });
    }

    public void setOpenListener(OpenListener listener) {
        this.openListener = listener;
    }

    /**
     * Despite its name it only calls the dismiss listener if one is set. The caller then dismisses
     * the dialog itself.
     */
    private void notifyHostChanged() {
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    private void setupLanguageButtons() {
        findViewById(R.id.ar_language_btn).setOnClickListener(v -> {
            LanguageSwitcher.switchLanguage("ar", false, createLanguageCallback("已经为阿拉伯语，不用切换"));
        });

        // Switches to the language that LanguageManager currently reports, which re-applies it.
        // The callback message reports that nothing needed restoring.
        findViewById(R.id.reset_language_btn).setOnClickListener(v -> {
            final String languageCode = LanguageManager.getInstance().getLanguageCode();
            LanguageSwitcher.switchLanguage(languageCode, false, createLanguageCallback("已经恢复，不用切换"));
        });
    }

    /**
     * Each button gets its own callback so the failure toast can carry a button-specific message.
     * On success the dialog closes; on failure it stays open.
     */
    @NonNull
    private LanguageSwitcher.SwitchCallback createLanguageCallback(String message) {
        return new LanguageSwitcher.SwitchCallback() {
            @Override
            public void onSuccess() {
                ChangeHostDialog.this.dismiss();
            }

            @Override
            public void onFailed() {
                ToastUtils.showShort(getContext(), message);
            }
        };
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = this.getWindow();
        // Setting the layout after attachment makes the window fill the screen whatever size the
        // dialog style gives it.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * 展示app信息
     */

    private void showAppInfo() {
        String versionName = DisplayUtils.getVersionName(getContext());
        String versionCode = DisplayUtils.getVersionCode(getContext());
        String channelName = ChannelInfo.getInstance().channelName;
        // This runs from the constructor and again from setReferrer, so the text shows the
        // current referrer.
        String referrerToShow = referrer;

        // String concatenation turns a null channel name or referrer into the text "null" rather
        // than throwing.
        appInfoView.setText(
                "Channel: " + channelName + "\n version : " + versionName + "\n code : " + versionCode + "\n referrer : " + referrerToShow);
    }


    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    private void bindButtons() {
        findViewById(R.id.newhost_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog open.
                notifyHostChanged();
                ChangeHostDialog.this.dismiss();
            }
        });

        findViewById(R.id.host_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ChangeHostDialog.this.dismiss();

            }
        });

        findViewById(R.id.show_log_btn).setOnClickListener(v -> {
            // The log viewer needs an Activity; if the context does not resolve to one, the click
            // does nothing.
            Activity activity = ActivityUtils.getActivity(this.getContext());
            if (activity != null) {
                new CrashLogViewer().showLogList(activity);
            }
        });

        findViewById(R.id.open_profile_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input made only of spaces trims to empty and is rejected like blank input.
                String userId = authorIdInput.getText().toString().trim();
                if (TextUtils.isEmpty(userId)) {
                    ToastUtils.showLong(v.getContext(), "请输入用户ID");
                    return;
                }
                if (openListener != null) {
                    openListener.onProfileOpen(userId);
                }
                ChangeHostDialog.this.dismiss();
            }
        });

        findViewById(R.id.open_feed_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedId = feedIdInput.getText().toString().trim();
                if (TextUtils.isEmpty(feedId)) {
                    ToastUtils.showLong(v.getContext(), "请输入FEED ID");
                    return;
                }
                if (openListener != null) {
                    openListener.onFeedOpen(feedId);
                }
                ChangeHostDialog.this.dismiss();
            }
        });

        findViewById(R.id.new_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newUserListener != null) {
                    newUserListener.onNewUser();
                }
            }
        });

        // Pre-filled with the stored coordinates so the user can edit them rather than retype
        // them.
        latInput.setText(LocationStore.getInstance().getLatitude());
        lngInput.setText(LocationStore.getInstance().getLongitude());
        findViewById(R.id.btn_location_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lng = lngInput.getText().toString().trim();
                String lat = latInput.getText().toString().trim();
                // Both values must be non-blank, but they are passed on as raw strings with no
                // numeric check. For example, "abc" and "1" would be forwarded unchanged.
                if (TextUtils.isEmpty(lng) || TextUtils.isEmpty(lat)) {
                    ToastUtils.showLong(ChangeHostDialog.this.getContext(), "经纬度信息均不能为空");
                    return;
                }

                if (locationListener != null) {
                    // The argument order is longitude then latitude, matching the listener
                    // signature.
                    locationListener.onLocationPicked(lng, lat);
                }
                ChangeHostDialog.this.dismiss();
            }
        });

        findViewById(R.id.btn_location_bj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLong(ChangeHostDialog.this.getContext(),
                        "App定位信息修改为: 北京-海淀，可以开始测试相关功能");
                if (locationListener != null) {
                    // These fixed coordinates match the place named in the toast above. The toast
                    // is shown even when no listener is set.
                    locationListener.onLocationPicked("116.329991", "39.975806");
                }
                ChangeHostDialog.this.dismiss();
            }
        });

        findViewById(R.id.btn_location_banglore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLong(ChangeHostDialog.this.getContext(),
                        "App定位信息修改为: 印度-班加罗尔，可以开始测试相关功能");
                if (locationListener != null) {
                    locationListener.onLocationPicked("77.5879819", "12.9712886");
                }
                ChangeHostDialog.this.dismiss();
            }
        });

        findViewById(R.id.btn_location_revert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationListener != null) {
                    // 恢复真实定位信息
                    locationListener.onLocationPicked("-1", "-1");
                }
                ToastUtils.showLong(ChangeHostDialog.this.getContext(), "恢复真实定位");
                ChangeHostDialog.this.dismiss();
            }
        });

        EditText flagIdInput = findViewById(R.id.flag_id);
        EditText variantIdInput = findViewById(R.id.variant_id);
        // -1 is the unset marker, so fields stay empty when no group override is active.
        if (DebugConfig.getInstance().getFlagId() != -1) {
            flagIdInput.setText(DebugConfig.getInstance().getFlagId() + "");
        }
        if (DebugConfig.getInstance().getVariantId() != -1) {
            variantIdInput.setText(DebugConfig.getInstance().getVariantId() + "");
        }
        findViewById(R.id.btn_group_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String flagIdStr = flagIdInput.getText().toString().trim();
                String variantIdStr = variantIdInput.getText().toString().trim();
                if (TextUtils.isEmpty(flagIdStr)
                        || TextUtils.isEmpty(variantIdStr)) {
                    ToastUtils.showLong(ChangeHostDialog.this.getContext(),
                            "警告：flagId & variantId 均不能为空, 请重新填写");
                    return;
                }

                // Both strings are parsed before anything is stored, so a partial failure changes
                // nothing. For example, "7" and "x" parse flagId as 7, then throw on "x", and
                // neither setter runs.
                try {
                    int flagId = Integer.parseInt(flagIdStr);
                    int variantId = Integer.parseInt(variantIdStr);

                    DebugConfig.getInstance().setFlagId(flagId);
                    DebugConfig.getInstance().setVariantId(variantId);
                    ToastUtils.showLong(ChangeHostDialog.this.getContext(),
                            "APP分组信息修改为: flagId : " + flagId + "，variantId ： " + variantId);
                    ChangeHostDialog.this.dismiss();
                } catch (Exception e) {
                    // Also catches values outside the int range, such as "3000000000", as well as
                    // non-digit input; the dialog stays open for correction.
                    ToastUtils.showLong(ChangeHostDialog.this.getContext(),
                            "警告：flagId & variantId 均为整数,请重新填写");
                }
            }
        });

        findViewById(R.id.btn_group_revert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 恢复真实信息
                DebugConfig.getInstance().setFlagId(-1);
                // Writes the same -1 unset marker that the pre-fill check above treats as "no
                // override".
                DebugConfig.getInstance().setVariantId(-1);
                ToastUtils.showLong(ChangeHostDialog.this.getContext(), "APP分组功能已关闭");
                ChangeHostDialog.this.dismiss();
            }
        });

        EditText urlInput = findViewById(R.id.et_url);
        findViewById(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other inputs this one is not trimmed, so a URL made only of spaces
                // passes the empty check.
                String url = urlInput.getText().toString();
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showLong(ChangeHostDialog.this.getContext(), "fuck ,请先输入url再点我");
                    return;
                }
                if (urlListener != null) {
                    urlListener.onUrlSubmitted(url);
                }
            }
        });

        this.setupLanguageButtons();

        // Shows the current connection URL. Save stores the edited text as-is, even if it is
        // empty, then closes.
        wsUrlInput.setText(ConnectionManager.getInstance().getUrl());
        findViewById(R.id.btn_save_ws).setOnClickListener(v -> {
            ConnectionManager.getInstance().setUrl(this.wsUrlInput.getText().toString());
            this.dismiss();
        });

        findViewById(R.id.btn_save_game).setOnClickListener(v -> {
            // Assigns the static field directly, so later readers of ApiConstants.gameUrl see the
            // new value. The constructor also pre-fills the input from this field the next time
            // the dialog opens.
            ApiConstants.gameUrl = this.gameUrlInput.getText().toString();
            this.dismiss();
        });

        findViewById(R.id.debug_webview_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLong(ChangeHostDialog.this.getContext(), "请杀死app后重新打开");
                // Only records the setting; the toast asks the user to restart the app. The dialog
                // stays open.
                DebugConfig.getInstance().enableWebview();
            }
        });

    }

    public void setNewUserListener(NewUserListener newUserListener) {
        this.newUserListener = newUserListener;
    }

    public void setLocationListener(LocationListener2 locationListener) {
        this.locationListener = locationListener;
    }

    /**
     * Re-renders the info text so the new referrer appears immediately; returns this so it can be
     * chained after construction.
     */
    public ChangeHostDialog setReferrer(String referrer) {
        this.referrer = referrer;
        showAppInfo();
        return this;
    }

    public interface DismissListener {
        void onDismissed();
    }

    /**
     * Each method receives a trimmed, non-empty id, because the buttons reject blank input before
     * calling it.
     */
    public interface OpenListener {
        void onProfileOpen(String uid);

        void onFeedOpen(String feedId);
    }

    public interface UrlListener {
        void onUrlSubmitted(String url);
    }

    public interface NewUserListener {
        void onNewUser();
    }

    /**
     * Receives longitude first and latitude second, both as strings. The pair "-1", "-1" means "go
     * back to the real location".
     */
    public interface LocationListener2 {
        void onLocationPicked(String lng, String lat);
    }
}
