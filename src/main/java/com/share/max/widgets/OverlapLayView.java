/*
 * Shows a row of overlapping circular avatars from a list of image URLs. Up to four icons appear,
 * each shifted right by two-thirds of the icon size, followed by a single "..." text if more URLs
 * exist. setImageUrls replaces the row by removing all children and rebuilding it.
 */
package com.share.max.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivotec.ui.widgets.CircleImageView;
import com.share.max.R;

import image.loader.RemoteImageLoader;
import device.info.DimensionUtils;

import java.util.List;

/**
 * 头像重叠View
 */
public class OverlapLayView extends FrameLayout {
    public List<String> imageUrls; // 图片的url列表, 4张头像内都是正常展示，超过的部分则显示为...
    public final int iconSize = DimensionUtils.dpToPx(30); // 单个图标的大小

    public OverlapLayView(Context context) {
        this(context, null);
    }

    public OverlapLayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlapLayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clearIcons() {
        removeAllViews();
    }

    public final FrameLayout.LayoutParams createIconParams(int index) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconSize, iconSize);
        // Integer math runs left to right: with a 90px icon each step is 90/3*2 = 60px, so index 3
        // sits at 180px and each icon overlaps a third of the previous one.
        params.leftMargin = iconSize / 3 * 2 * index;
        return params;
    }

    public final void addIcons() {
        for (int i = 0; i < imageUrls.size(); i++) {
            final String imageUrl = imageUrls.get(i);
            // From the fifth URL on, a single "..." text stands for the rest. It sits 15dp further right
            // than an icon at that index would, and is vertically centered.
            if (i >= 4) {
                TextView textView = new TextView(getContext());
                textView.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                textView.setText("...");
                LayoutParams textParams = createIconParams(i);
                textParams.leftMargin += DimensionUtils.dpToPx(15);
                textParams.gravity = Gravity.CENTER_VERTICAL;
                textParams.width = LayoutParams.WRAP_CONTENT;
                textView.setLayoutParams(textParams);
                addView(textView);
                // Only one "..." is added, however many extra URLs there are.
                break;
            } else {
                ImageView iconView = new CircleImageView(getContext());
                iconView.setLayoutParams(createIconParams(i));
                RemoteImageLoader.getInstance().display(imageUrl, iconView);
                iconView.setBackgroundResource(R.drawable.bg_user_icon_frame);
                // Inserting at i, which equals the current child count, adds icons in order, so
                // later ones draw on top of earlier ones.
                addView(iconView, i);
            }
        }
    }

    public void setImageUrls(List<String> imageUrls) {
        // A null or empty list is ignored and the current icons stay as they are.
        if (imageUrls == null || imageUrls.isEmpty()) {
            return;
        }
        this.imageUrls = imageUrls;
        clearIcons();
        addIcons();
    }
}
