/*
 * Shows long, centered toasts with custom layouts, using the application context held by
 * AppContextHolder. They carry plain text from a string or resource, or an upgrade message with an
 * icon. Each public entry point returns quietly when no context is held, except showCustomToast,
 * which the others call once they have built their view.
 */
package app.chat.room.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.brivotec.chat.R;

import app.core.ui.context.AppContextHolder;
import com.bumptech.glide.Glide;

public class ToastUtils {

    public static void showCustomToast(View toastView) {
        Toast mToast = new Toast(AppContextHolder.getContext());
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(toastView);
        mToast.show();
    }

    public static void showToastById(@StringRes int toastId) {
        if (AppContextHolder.getContext() == null) {
            return;
        }
        showTextToast(AppContextHolder.getContext().getString(toastId));
    }


    public static void showTextToast(String text) {
        if (AppContextHolder.getContext() == null) {
            return;
        }
        // The layout is inflated with no parent, so the layout params on the XML root are not
        // applied.
        View toastView = LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.layout_chat_toast, null);
        TextView textView = toastView.findViewById(R.id.tv_toast);
        textView.setText(text);
        showCustomToast(toastView);
    }

    public static void showUpgradeToast(@StringRes int toastId) {
        if (AppContextHolder.getContext() == null) {
            return;
        }

        View toastView = LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.layout_chat_upgrade_success_toast, null);
        TextView textView = toastView.findViewById(R.id.tv_toast);
        ImageView iconView = toastView.findViewById(R.id.iv_toast_icon);
        textView.setText(AppContextHolder.getContext().getString(toastId));
        // Glide loads the icon into the view asynchronously, tied to that view.
        Glide.with(iconView).load(R.drawable.icon_toast_upgrade).into(iconView);
        showCustomToast(toastView);
    }
}
