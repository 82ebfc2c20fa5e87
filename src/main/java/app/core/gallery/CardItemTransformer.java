package app.core.gallery;

import android.view.View;

import com.brivotec.view.GalleryLayoutManager;

/**
 * Cards shrink and fade as they move away from the middle: the selected card is full size, its
 * neighbours four fifths.
 */
public class CardItemTransformer implements GalleryLayoutManager.ItemTransformer {

    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
        float distance = Math.min(Math.abs(fraction), 1f);
        float scale = 1f - 0.2f * distance;
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
        item.setAlpha(1f - 0.4f * distance);
    }
}
