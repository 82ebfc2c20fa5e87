package chat.badge;

import android.view.View;
import android.widget.TextView;

import com.brivotec.user.domain.Badge;
import com.brivotec.user.domain.User;
import com.brivotec.user.widgets.BadgeDisplayLayout;

import app.core.ui.DisplayUtils;

import java.util.List;

/**
 * Shows a user's badges and limits the width of the user name to leave room for them.
 */
public class UserBadgeHolder {
    public final BadgeDisplayLayout badgeLayout;

    /**
     * Constructor that takes a badge layout view
     *
     * @param badgeView The view containing badge layout
     */
    public UserBadgeHolder(View badgeView) {
        // Any other view type leaves badgeLayout null, and layoutBadges then does nothing.
        this.badgeLayout = badgeView instanceof BadgeDisplayLayout ? (BadgeDisplayLayout) badgeView : null;
    }


    /**
     * Shows the user's badges and calculates the maximum width for the user name considering the width of the badges
     *
     * @param user     the user whose badges are displayed
     * @param maxWidth the width available for name and badges
     */
    public void layoutBadges(User user, int position, TextView nameTv, View parent, int maxWidth) {
        if (this.badgeLayout == null || user == null || !user.hasId()) {
            return;
        }

        List<Badge> badges = user.getBadges();

        if (badges.size() > 0) {
            this.badgeLayout.setVisibility(View.VISIBLE);
            this.badgeLayout.updateBadges(badges);

            // The name width is limited only while the name is visible.
            if (nameTv != null && nameTv.getVisibility() == View.VISIBLE) {
                int halfMinWidth = DisplayUtils.dpToPx(130F);
                int verticalPadding = DisplayUtils.dpToPx(16F);

                // Each badge counts its size plus spacing on both sides. For example, 3 badges of
                // 20 px with 4 px spacing take 3 × 28 = 84 px.
                int badgesWidth = badges.size() * (this.badgeLayout.getBadgeSize() + this.badgeLayout.getBadgeSpacing() * 2);
                int freeWidth = parent.getWidth() + verticalPadding;
                // The result is maxWidth minus 130 dp and the badge width, minus the parent's
                // width plus 16 dp.
                nameTv.setMaxWidth(maxWidth - (halfMinWidth + badgesWidth) - freeWidth);
            }

        } else {
            this.badgeLayout.setVisibility(View.GONE);
        }
    }

}
