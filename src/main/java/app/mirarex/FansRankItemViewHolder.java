/*
 * Binds one row of a fans ranking list: rank number, avatar with a placeholder, a name tinted by
 * the item's noble text colour, coin count and an optional badge image. Views are looked up once
 * in the constructor and refreshed on every attachItem call.
 */
package app.mirarex;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.room.util.ColorCache;
import app.ui.adapter.holder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.brivotec.ui.widgets.CircleImageView;
import com.share.max.R;
import com.syvano.mirarex.FansRankItem;

public class FansRankItemViewHolder extends BaseViewHolder<FansRankItem> {
    private TextView rankIndexView;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView coinView;
    private ImageView badgeView;

    public FansRankItemViewHolder(View itemView) {
        super(itemView);

        rankIndexView = (TextView) findView(R.id.tv_index);
        avatarView = (CircleImageView) findView(R.id.iv_avatar);
        nameView = (TextView) findView(R.id.tv_name);
        coinView = (TextView) findView(R.id.tv_coin_num);
        badgeView = (ImageView) findView(R.id.iv_badge);
    }

    @Override
    public void attachItem(FansRankItem item, int position) {
        super.attachItem(item, position);

        // Ranking and coin are shown as decimal text, e.g. ranking 4 shows "4".
        rankIndexView.setText(String.valueOf(item.getRanking()));
        // The placeholder is shown while Glide loads, so a recycled row does not keep the previous
        // user's avatar in the meantime.
        Glide.with(getContext()).load(item.getIcon()).placeholder(R.drawable.bg_img_placeholder).into(avatarView);
        nameView.setText(item.getName());
        coinView.setText(String.valueOf(item.getCoin()));

        nameView.setTextColor(ColorCache.getInstance().parseColorOrRes(item.getNobleTextColor(), com.brivotec.iap.R.color.color_333333));

        // badge
        if (TextUtils.isEmpty(item.getNobleBadge())) {
            // Both branches set visibility because holders are recycled; without GONE here, a row
            // with no badge would keep showing the badge of the row this holder displayed before.
            badgeView.setVisibility(View.GONE);

        } else {
            badgeView.setVisibility(View.VISIBLE);

            Glide.with(getContext()).load(item.getNobleBadge()).into(badgeView);
        }
    }
}
