/*
 * Chooses a preview for a goods item by its type: frame, display_id and background items use the
 * base dialog, mount items the vehicle dialog, and chat_bubble items the bubble dialog. Any other
 * type opens GamePreviewDialog as a fragment with the animation URL. Items without an svgaUrl get
 * no preview.
 */
package store.preview;

import androidx.fragment.app.FragmentActivity;

import com.brivotec.store.domain.Goods;
import com.brivotec.store.preview.GamePreviewDialog;

import app.util2.DialogUtils;

public final class PreviewDispatcher {
    public static void showPreview(FragmentActivity activity, Goods goods) {
        if (null == goods || null == activity) {
            return;
        }
        // Only null is rejected; an empty URL still opens a dialog.
        if (null == goods.svgaUrl) {
            return;
        }

        GoodsPreviewDialog dialog;
        switch (goods.goodsType) {
            case "frame":
            case "display_id":
            case "background":
                dialog = new GoodsPreviewDialog(activity, goods);
                DialogUtils.showDialog(dialog);
                return;
            case "mount":
                dialog = new CarsPreviewDialog(activity, goods);
                DialogUtils.showDialog(dialog);
                return;
            case "chat_bubble":
                dialog = new BubblePreviewDialog(activity, goods);
                DialogUtils.showDialog(dialog);
                return;
        }

        GamePreviewDialog.newInstance(goods.svgaUrl).show(activity.getSupportFragmentManager(), "game_prop_preview");
    }
}
