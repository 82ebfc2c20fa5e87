/*
 * Horizontal strip of image buttons, one per emoji category, that highlights the selected tab.
 * setCategories inflates a button per category and wires its click to the listener, passing the
 * category's index and object. selectTab recolours the old and new buttons and refreshes recent
 * emojis when the first tab is chosen. Colours left at 0 are resolved on first button creation
 * from a colour resource and the theme's colorAccent.
 */
package com.vanniktech.emoji;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.vanniktech.emoji.emoji.EmojiCategory;

import java.util.List;

public class EmojiTabLayout extends LinearLayout {

    public EmojiTabLayout(Context context) {
        super(context);
    }

    public EmojiTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnTabClickListener {
        void onTabSelected(int index, EmojiCategory emoji);
    }

    public EmojiPagerAdapter recentsManager;
    public OnTabClickListener listener;
    public ImageButton[] tabButtons;
    public List<EmojiCategory> categories;
    /**
     * -1 means no tab is selected yet, so the first selectTab call has nothing to unselect.
     */
    public int selectedIndex = -1;
    public int iconColor;
    public int selectedColor;

    public final ImageButton createTabButton(Context ctx, @DrawableRes int icon, ViewGroup parent) {

        // A colour of 0 counts as unset, so it is replaced here; set colours before setCategories
        // to keep them.
        if (this.iconColor == 0) {
            this.iconColor = ContextCompat.getColor(ctx, R.color.emoji_icons);
        }
        if (this.selectedColor == 0) {
            TypedValue typedValue = new TypedValue();
            ctx.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
            this.selectedColor = typedValue.data;
        }

        // Inflated without attaching so the button is added to parent exactly once, by addView
        // below.
        ImageButton ib = (ImageButton) LayoutInflater.from(ctx).inflate(R.layout.emoji_category, parent, false);
        ib.setImageDrawable(AppCompatResources.getDrawable(ctx, icon));
        // SRC_IN tints only the icon's opaque pixels with the colour.
        ib.setColorFilter(this.iconColor, android.graphics.PorterDuff.Mode.SRC_IN);
        parent.addView(ib);

        return ib;
    }

    /**
     * index must be a valid position in tabButtons. Selecting 2 after 0 paints button 0 with
     * iconColor, button 2 with selectedColor, and stores 2.
     */
    public void selectTab(final int index) {
        // Reselecting the current tab, or selecting before any buttons exist, does nothing.
        if (selectedIndex != index && tabButtons != null) {
            // refresh the first tab when it is selected
            if (index == 0 && recentsManager != null) {
                recentsManager.invalidateRecentEmojis();
            }
            // Bounds check covers the initial -1 and a shorter array from a later setCategories
            // call.
            if (selectedIndex >= 0 && selectedIndex < tabButtons.length) {
                tabButtons[selectedIndex].setSelected(false);
                tabButtons[selectedIndex].setColorFilter((iconColor), android.graphics.PorterDuff.Mode.SRC_IN);
            }
            tabButtons[index].setSelected(true); // selection effect
            tabButtons[index].setColorFilter((selectedColor), android.graphics.PorterDuff.Mode.SRC_IN);
            selectedIndex = index;
        }
    }

    public EmojiTabLayout setCategories(List<EmojiCategory> categories) {
        this.categories = categories;

        // A null or empty list keeps the previous tabButtons. Each non-empty call adds a fresh set
        // of buttons to this layout.
        if (categories != null && categories.size() > 0) {
            this.tabButtons = new ImageButton[this.categories.size()];
            for (int i = 0; i < categories.size(); i++) {

                this.tabButtons[i] = createTabButton(getContext(), categories.get(i).getIcon(), this);
                // Copied into a final local so each click handler keeps its own position.
                final int index = i;
                this.tabButtons[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so it may be set after
                        // setCategories. Clicking only reports the tab; the caller decides whether
                        // to call selectTab.
                        if (getListener(EmojiTabLayout.this) != null) {
                            getListener(EmojiTabLayout.this).onTabSelected(index, getCategories(EmojiTabLayout.this).get(index));
                        }
                    }
                });
            }
        }
        return this;
    }

    public EmojiTabLayout setRecentsManager(EmojiPagerAdapter manager) {
        this.recentsManager = manager;
        return this;
    }

    public EmojiTabLayout setListener(OnTabClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only buttons created or reselected afterwards use the new colour.
     */
    public EmojiTabLayout setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    public EmojiTabLayout setIconColor(int mIconColor) {
        this.iconColor = mIconColor;
        return this;
    }

    public static OnTabClickListener getListener(EmojiTabLayout layout) {
        return layout.listener;
    }

    public static List<EmojiCategory> getCategories(EmojiTabLayout layout) {
        return layout.categories;
    }
}
