/*
 * Dims a container with a mask view while a delete confirmation dialog is open, then reports the
 * confirmed item and index to a callback. One mask view is created lazily and reused, and both
 * confirming and dismissing the dialog remove it.
 */
package chat.useraction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brivotec.p2p.message.R;

import app.core.ui.DisplayUtils;
import app.util2.DialogUtils;

public class DeleteConfirmHelper<D> {
    public final Context context;
    public View mask;
    public final ViewGroup container;

    public DeleteConfirmHelper(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public final void addMask(ViewGroup parent) {
        // A view can have only one parent, so the mask is detached before it is added again.
        removeMask();

        if (mask == null) {
            mask = new View(context);
            mask.setBackgroundResource(R.drawable.bg_delete_mask);
        }
        if (parent != null) {
            parent.addView(mask, new ViewGroup.LayoutParams(parent.getWidth(), parent.getHeight()));
        }
    }

    public interface DeleteConfirmCallback<D> {
        void onConfirm(D d, int index);
    }

    public void confirmDelete(D d, int index, DeleteConfirmCallback<D> listener) {
        DisplayUtils.vibrate(context, 50l);
        addMask(container);

        ConfirmDialog dialog = new ConfirmDialog(context, () -> {
                removeMask();
                if (listener != null) {
                    listener.onConfirm(d, index);
                }
            }, R.string.unfriend_tips);

        // Cancel and back both end in dismiss, which clears the mask. removeMask ignores a mask
        // already removed on confirm.
        dialog.setOnDismissListener(di -> removeMask());
        DialogUtils.showDialog(dialog);
    }

    public final void removeMask() {
        if (mask != null && mask.getParent() != null) {
            ((ViewGroup) mask.getParent()).removeView(mask);
        }
    }
}
