/*
 * Shows or hides the vip_badge_iv image found in a name layout. setBadgeUrl loads a non-empty URL
 * with Glide and hides the badge when the URL is empty. If the layout is null or has no badge
 * view, setBadgeUrl does nothing.
 */
package app.vip.badge;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.brivotec.chat.R;

import com.bumptech.glide.Glide;
import app.core.ui.context.AppContextHolder;

public class VipBadgeView {
    public ImageView badgeView;

    public VipBadgeView(View nameLayout) {
        if (nameLayout != null) {
            badgeView = nameLayout.findViewById(R.id.vip_badge_iv);
        }
    }

    public void setBadgeUrl(String url) {
        if (badgeView == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            badgeView.setVisibility(View.VISIBLE);
            Glide.with(AppContextHolder.getContext()).load(url).into(badgeView);
        } else {
            // GONE rather than INVISIBLE, so the hidden badge takes no space in the name layout.
            badgeView.setVisibility(View.GONE);
        }
    }
}
