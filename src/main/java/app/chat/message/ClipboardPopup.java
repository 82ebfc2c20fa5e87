/*
 * Shows one small floating action popup at a time: either Copy over a message view or Paste under
 * the input field. It also reads and writes the system clipboard. A single shared instance keeps
 * the current window in popupWindow and a copied flag. copyText sets the flag and showPastePopup
 * needs it and then clears it, so Paste is offered once after each in-app copy. showPopupItem only
 * builds the window; the two show methods call it, adjust the dismiss listener and display it.
 * Calling either show method while a popup is visible dismisses that popup instead of opening
 * another.
 */
package app.chat.message;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.brivotec.p2p.message.R;
import com.brivotec.ui.widgets.RelativePopupWindow;

import e.u.ui.ActivityUtils;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;

public class ClipboardPopup {
    public static ClipboardPopup instance = new ClipboardPopup();
    public RelativePopupWindow popupWindow;

    /**
     * One-shot layout override: the next showPopupItem reads it and resets it to 0, where 0 means
     * the default copy/paste layout.
     */
    public int layoutResId;
    public boolean copied = false;

    public static ClipboardPopup getInstance() {
        return instance;
    }

    public void copyText(String text) {
        Context context = AppContextHolder.get();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);

        // The clip is written even for empty text; only the success toast is skipped.
        if (!TextUtils.isEmpty(text)) {
            ToastUtils.showLong(context, R.string.copy_text_success);
        }

        copied = true;
    }

    public final void showPopupItem(@StringRes int title, View.OnClickListener clickListener) {
        LayoutInflater inflater = LayoutInflater.from(AppContextHolder.get());
        View view = inflater.inflate(layoutResId == 0 ? R.layout.layout_copy_paste : layoutResId, null);
        layoutResId = 0;

        popupWindow = new RelativePopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Captured so the listeners act on this window even after popupWindow points at a newer
        // one.
        RelativePopupWindow window = popupWindow;
        popupWindow.setOnDismissListener(() -> releasePopup(window));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        TextView titleView = view.findViewById(R.id.tv_pop_title);
        titleView.setText(title);
        // Tapping anywhere on the popup view dismisses it first and then runs the action; a null
        // listener just dismisses.
        view.setOnClickListener(v -> {
            window.dismiss();
            if (null != clickListener) {
                clickListener.onClick(v);
            }
        });
        popupWindow.setFocusable(true);
    }

    /**
     * Clears the field only if it still holds the dismissed window, so a late dismiss of an old
     * popup cannot drop the reference to a newer one.
     */
    private void releasePopup(RelativePopupWindow window) {
        if (popupWindow == window) {
            popupWindow = null;
        }
    }

    /**
     * Reads only the first clip item, and returns an empty string when there is no clip or that
     * item carries no text.
     */
    public final String getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) AppContextHolder.get().getSystemService(Context.CLIPBOARD_SERVICE);
        String result = "";
        if (clipboard.hasPrimaryClip()) {
            ClipData cd = clipboard.getPrimaryClip();
            ClipData.Item item = cd.getItemAt(0);
            // non-text clips (e.g. images or intents) have no text
            CharSequence clipText = item.getText();
            result = clipText == null ? "" : clipText.toString();
        }

        return result;
    }

    public void showCopyPopup(View anchorView, String content) {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }

        if (null == anchorView) return;
        Activity activity = ActivityUtils.findActivity(anchorView.getContext());
        if (null == activity) return;
        if (activity.isFinishing()) return;
        try {
            showPopupItem(R.string.copy, v -> copyText(content));
            RelativePopupWindow window = popupWindow;
            // This replaces the listener set in showPopupItem, so besides clearing the anchor
            // background it must repeat releasePopup.
            popupWindow.setOnDismissListener(() -> {
                anchorView.setBackground(null);
                releasePopup(window);
            });
            popupWindow.showAt(anchorView, 1, 0);
        } catch (Throwable throwable) {

        }
    }

    public void showPastePopup(EditText editText) {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }

        if (!copied) return;
        if (null == editText) return;
        // The text is captured now, so the paste action inserts this value even if the clipboard
        // changes before the tap.
        String text = getClipboardText();
        if (TextUtils.isEmpty(text)) return;
        Activity activity = ActivityUtils.findActivity(editText.getContext());
        if (null == activity) return;

        if (activity.isFinishing()) return;

        // Cleared only after all guards pass, so a call that returns early leaves the paste offer
        // for a later call.
        copied = false;
        try {
            showPopupItem(R.string.paste, v -> {
                // Replaces the whole field content rather than inserting at the cursor, then moves
                // the cursor to the end.
                editText.setText(text);
                if (null != editText.getText()) {
                    editText.setSelection(editText.getText().length());
                }
            });

            popupWindow.showWithOffset(editText, 1, 1, DisplayUtils.dp(60), 0);
        } catch (Throwable throwable) {

        }
    }
}
