/*
 * Shows a bottom dialog with one icon-and-name row for each share target in ShareRegistry. Tapping
 * a row sends share data to that target. The data comes from the interceptor when it returns a
 * value for that platform, and otherwise from the fixed shareContent. The target reports back
 * through a callback that holds the dialog only weakly. On success the result listener is told and
 * a showing dialog is dismissed; on failure only the listener is told and the dialog stays open.
 * Builder copies its listener and interceptor plus the share data into a given dialog and shows
 * it.
 */
package com.brivotec.share.sdk.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.brivotec.share.sdk.R;
import com.brivotec.ui.fragments.BaseDialogFragment;

import e.u.share.target.ShareData;
import e.u.share.target.ShareDataProvider;
import e.u.share.target.ShareRegistry;
import e.u.share.target.ShareTarget;
import app.share.callback.ShareCallback;
import app.core.ui.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ShareDialogFragment extends BaseDialogFragment {
    /**
     * Default share data, used when there is no interceptor or it returns null for the tapped
     * platform.
     */
    public ShareData shareContent;
    /**
     * Optional per-platform source of share data, asked with the platform name on each tap.
     */
    public ShareDataProvider interceptor;
    /**
     * May be null; both result paths in shareToPlatform check for that before calling it.
     */
    public ShareCallback shareResultListener;

    @Override
    public int getContentLayout() {
        return R.layout.share_layout_bottom_panel;
    }

    @Override
    public void initWidgets(Bundle bundle) {
        // dismissAllowingStateLoss lets cancel close the dialog even after the host has saved its
        // state.
        this.findViewById(R.id.share_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        addPlatformViews();
    }

    /**
     * Sets the target's icon and the platform name on an inflated row, adds the row to the
     * container, and routes its click to shareToPlatform with this row's name and target.
     */
    public void addPlatformView(ViewGroup container, String platformName, View platformView, ShareTarget shareTarget) {
        final ImageView iconImage = platformView.findViewById(R.id.share_platform_icon_iv);
        iconImage.setImageResource(shareTarget.getIconRes());
        // The Whatsapp icon gets a small inset
        if (platformName.equals("Whatsapp")) {
            // Two dp of padding on each side of the icon.
            int padding = DisplayUtils.dpToPx(2.0F);
            iconImage.setPadding(padding, padding, padding, padding);
        }
        
        ((TextView) platformView.findViewById(R.id.share_platform_name_tv)).setText(platformName);
        container.addView(platformView);
        platformView.setOnClickListener(v -> shareToPlatform(platformName, shareTarget));
    }

    /**
     * One row per registry entry, in the map's iteration order; entries whose target is null are
     * skipped.
     */
    public void addPlatformViews() {
        ViewGroup platformContainer = (ViewGroup) findViewById(R.id.share_platforms_container);
        LayoutInflater mInflater = getLayoutInflater();
        Map<String, ShareTarget> targets = ShareRegistry.getInstance().getAvailableTargets();
        for (String platformName : targets.keySet()) {
            // Inflated with the container as parent for layout params but not attached;
            // addPlatformView adds it itself.
            View platformView = mInflater.inflate(R.layout.share_platform_item, platformContainer, false);
            ShareTarget shareTarget = targets.get(platformName);
            if (shareTarget != null) {
                addPlatformView(platformContainer, platformName, platformView, shareTarget);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle arguments) {
        super.onActivityCreated(arguments);
        // The window is only set up here, after the dialog from onCreateDialog exists.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // A full-width panel at the bottom over a half-dimmed screen. With no window the defaults stay.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The theme style is what gives the dialog the look of the share panel.
        return new Dialog(getActivity(), R.style.sharesdk_dialog_fragment_theme);
    }

    public void shareToPlatform(String platformName, ShareTarget shareTarget) {
        // Example: if the interceptor returns null for "Whatsapp", the fixed shareContent is
        // shared instead.
        ShareData shareContent = null;
        if (this.interceptor != null) {
            shareContent = this.interceptor.createShareData(platformName);
        }

        if (shareContent == null) {
            shareContent = this.shareContent;
        }

        // A weak reference keeps a pending share callback from holding a dismissed dialog in
        // memory; if the dialog has been collected, both results are dropped.
        final WeakReference<ShareDialogFragment> fragmentRef = new WeakReference<>(this);
        shareTarget.share(getContext(), shareContent, new ShareCallback() {
            @Override
            public void onSuccess(String platformName) {
                final ShareDialogFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    // Success goes through finishWithSuccess, which also closes the dialog.
                    ShareDialogFragment.notifyShareSuccess(fragment, platformName);
                }
            }

            @Override
            public void onFailure(String platformName, int errorCode, String errorMessage) {
                final ShareDialogFragment fragment = fragmentRef.get();
                // Failure only informs the listener and leaves the dialog open for another try.
                if (fragment != null && fragment.shareResultListener != null) {
                    fragment.shareResultListener.onFailure(platformName, errorCode, errorMessage);
                }
            }
        });
    }

    public static void notifyShareSuccess(ShareDialogFragment fragment, String platformName) {
        fragment.finishWithSuccess(platformName);
    }

    /**
     * The listener is told first, then the dialog is dismissed, but only if it is still showing.
     */
    public final void finishWithSuccess(String platformName) {
        ShareCallback callback = this.shareResultListener;
        if (callback != null) {
            callback.onSuccess(platformName);
        }

        if (getDialog() != null && getDialog().isShowing()) {
            this.dismissAllowingStateLoss();
        }
    }

    /**
     * Setters return this so they can be chained, as Builder.show does.
     */
    public ShareDialogFragment setInterceptor(ShareDataProvider interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public ShareDialogFragment setShareContent(ShareData shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    public ShareDialogFragment setShareResultListener(ShareCallback callback) {
        this.shareResultListener = callback;
        return this;
    }

    public static final class Builder {
        public ShareCallback shareResultListener;
        public ShareDataProvider interceptor;

        public Builder withInterceptor(ShareDataProvider interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder withShareResultListener(ShareCallback shareResultListener) {
            this.shareResultListener = shareResultListener;
            return this;
        }

        /**
         * Fills the given dialog and shows it under the tag "ShareDialogFragment". When shareData
         * is null, it reports failure to the listener with an empty platform name and code -1 and
         * returns the dialog without showing it.
         */
        public ShareDialogFragment show(ShareDialogFragment dialog, FragmentManager fragmentManager, ShareData shareData) {
            if (shareData == null) {
                this.shareResultListener.onFailure("", -1, "Share content are empty");
                return dialog;
            } else {
                dialog.setShareContent(shareData);
                dialog.setShareResultListener(this.shareResultListener);
                dialog.setInterceptor(this.interceptor);
                dialog.show(fragmentManager, "ShareDialogFragment");
                return dialog;
            }
        }
    }
}
