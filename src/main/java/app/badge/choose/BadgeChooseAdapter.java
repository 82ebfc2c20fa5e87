/*
 * Binds badges into list rows, one row per badge, each showing an icon and its description.
 * onCreateViewHolder inflates the row layout and wraps it in ChooseViewHolder, whose attachItem
 * fills the row each time it is bound. Badges whose visible flag is false get the grey image and
 * lighter title text.
 */
package app.badge.choose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.user.domain.Badge;
import com.share.max.R;

import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import com.bumptech.glide.Glide;

public class BadgeChooseAdapter extends ItemAdapter<Badge, BadgeChooseAdapter.ChooseViewHolder> {
    @NonNull
    @Override
    public ChooseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflate2(R.layout.item_badge_choose, parent);
        return new ChooseViewHolder(itemView);
    }

    public static class ChooseViewHolder extends BaseViewHolder<Badge> {

        public final ImageView badgeIcon;
        public final TextView titleView;

        public ChooseViewHolder(View itemView) {
            super(itemView);
            badgeIcon = (ImageView) findView(R.id.iv_badge);
            titleView = (TextView) findView(R.id.tv_title);
        }

        @Override
        public void attachItem(Badge item, int index) {
            super.attachItem(item, index);
            // Start from the large image; the branch below swaps in the grey image for hidden
            // badges, so one Glide call serves both cases.
            String url = item.getValue(Badge.BadgeStyle.LARGE);

            // Both branches set a color, so a recycled row never keeps the previous badge's text
            // color.
            if (!item.visible) {
                url = item.getValue(Badge.BadgeStyle.GRY);
                titleView.setTextColor(badgeIcon.getContext().getResources().getColor(com.brivotec.iap.R.color.color_999999));
            } else {
                titleView.setTextColor(badgeIcon.getContext().getResources().getColor(com.brivotec.iap.R.color.color_333333));
            }

            Glide.with(badgeIcon)
                    .load(url)
                    .placeholder(R.drawable.ic_badge_place_holder)
                    .into(badgeIcon);

            titleView.setText(item.description);
        }
    }

}
