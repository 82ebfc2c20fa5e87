package com.brivotec.user.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotec.user.domain.Badge;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * A row of a user's small badge icons, optionally after the user's name: layouts that have their
 * own name view call updateBadges, the others pass the name in updateAuthorAndBadges.
 */
public class BadgeDisplayLayout extends LinearLayout {
    public final TextView authorView;
    public int badgeSize;
    public int badgeSpacing;

    public BadgeDisplayLayout(Context context) {
        this(context, null);
    }

    public BadgeDisplayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        badgeSize = Math.round(16 * density);
        badgeSpacing = Math.round(2 * density);
        authorView = new TextView(context);
        authorView.setSingleLine(true);
        authorView.setVisibility(GONE);
        addView(authorView);
    }

    public void updateAuthorAndBadges(String author, List<Badge> badges) {
        authorView.setText(author);
        authorView.setVisibility(VISIBLE);
        updateBadges(badges);
    }

    /**
     * Replaces the badge icons with one per badge, in list order; a null list shows none.
     */
    public void updateBadges(List<Badge> badges) {
        removeViews(1, getChildCount() - 1);
        if (badges == null) {
            return;
        }
        for (Badge badge : badges) {
            ImageView iconView = new ImageView(getContext());
            LayoutParams params = new LayoutParams(badgeSize, badgeSize);
            params.leftMargin = badgeSpacing;
            params.rightMargin = badgeSpacing;
            addView(iconView, params);
            Glide.with(getContext()).load(badge.getValue(Badge.BadgeStyle.SMALL)).into(iconView);
        }
    }

    public void setBadges(List<Badge> badges) {
        updateBadges(badges);
    }

    public void setTextColor(int color) {
        authorView.setTextColor(color);
    }

    public int getBadgeSize() {
        return badgeSize;
    }

    public int getBadgeSpacing() {
        return badgeSpacing;
    }
}
