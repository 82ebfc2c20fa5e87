/*
 * Shows a room ranking list in which position 0 uses a header layout and every other position a
 * regular row. The header shows the update time and the serverTime value formatted as a number.
 * setRankData stores the response and adds its leaderboard entries as items. setServerTime stores
 * the value and refreshes row 0. topLabel is a static format string reloaded from resources on
 * each bind and read by the row holders for rank labels.
 */
package app.talrilix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.brivotec.chat.R;
import com.brivotec.rank.bean.TalriLixItem;

import app.display.format.NumberFormatter;
import app.display.format.TimeFormatter;
import app.chat.room.util.ColorCache;
import app.vip.badge.VipBadgeView;
import family.util.FamilyTextUtils;
import app.talrilix.bean.TalriLixResponse;
import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import user.level.UserLevelUtils;

import com.bumptech.glide.Glide;

import java.util.Locale;

public class TalriLixAdapter extends ItemAdapter<TalriLixItem, TalriLixAdapter.RankItemViewHolder> {
    public TalriLixResponse data;
    public long serverTime;

    /**
     * Static so the static nested holder can read it, and shared by all adapter instances; it is
     * empty until the first bind sets it.
     */
    public static String topLabel = "";

    public static String getTopLabel() {
        return topLabel;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets the header view type.
        if (position == 0) {
            return 0;
        } else {
            return  1;
        }
    }

    @Override
    public void onBindViewHolder(RankItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        topLabel = holder.getContext().getString(R.string.rank_top);
        if (position == 0) {
            // Position 0 always has view type 0, which onCreateViewHolder builds as a
            // TopRankViewHolder, so the cast holds.
            TopRankViewHolder topHolder = (TopRankViewHolder) holder;
            // setRankData must have been called before position 0 is bound, because data is read
            // here.
            topHolder.timeView.setText(TimeFormatter.formatRankUpdateTime(data.getUpdated()));
            topHolder.coinsView2.setText(NumberFormatter.formatNumber(this.serverTime));
        }
    }

    @NonNull
    @Override
    public RankItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new TopRankViewHolder(inflate2(R.layout.room_rank_top_item, parent));
        }
        return new RankItemViewHolder(inflate2(R.layout.room_rank_item, parent));
    }

    /**
     * Returns this for chaining, and refreshes the header only when a row exists to refresh.
     */
    public TalriLixAdapter setServerTime(long serverTime) {
        this.serverTime = serverTime;
        if (this.getItemCount() > 0) {
            notifyItemChanged(0);
        }
        return this;
    }

    public TalriLixAdapter setRankData(TalriLixResponse data) {
        this.data = data;
        // Items are added only from a non-null leaderboard; the data field is replaced either way.
        if (data.getLeaderboard() != null) {
            addAll2(data.getLeaderboard());
        }
        return this;
    }

    public static class RankItemViewHolder extends BaseViewHolder<TalriLixItem> {
        public TextView indexView;
        public ImageView avatarView;
        public TextView nameView;
        public TextView coinsView;
        public TextView levelView;
        public TextView familyTagView;

        /**
         * Wraps the whole item view rather than a single found child.
         */
        public final VipBadgeView levelBadge;

        public RankItemViewHolder(View itemView) {
            super(itemView);
            this.indexView = findView(R.id.rank_item_index);
            this.avatarView = findView(R.id.rank_item_avatar);
            this.nameView = findView(R.id.rank_item_name);
            this.coinsView = findView(R.id.rank_item_coins);
            this.levelView = findView(R.id.tv_user_level);
            this.levelBadge = new VipBadgeView(itemView);
            this.familyTagView = findView(R.id.tv_family_tag);
        }

        @Override
        public void attachItem(TalriLixItem item, int position) {
            Context context = getContext();
            // May be null when the inflated layout has no rank_item_index view.
            if (indexView != null) {
                // Only positions 1 and 2 get the badge style; the header at position 0 and rows
                // from position 3 use plain text. For example, position 1 with ranking 1 formats
                // topLabel with 1 at size 9 in white bold over bg_rank_index, while position 5
                // with ranking 5 shows "5" at size 15 in color_333333.
                boolean isTopThree = position == 1 || position == 2;
                int textSize = isTopThree ? 9 : 15;
                @ColorInt int color = !isTopThree ? context.getResources().getColor(R.color.color_333333) : Color.WHITE;
                Drawable bgDrawable = isTopThree ? context.getResources().getDrawable(R.drawable.bg_rank_index) : null;
                String indexText = isTopThree ? String.format(Locale.US, TalriLixAdapter.getTopLabel(), item.getRanking()) : String.format(Locale.US, "%d", item.getRanking());

                indexView.setTextSize(textSize);
                indexView.setTextColor(color);
                indexView.setTypeface(Typeface.defaultFromStyle(isTopThree ? Typeface.BOLD : Typeface.NORMAL));
                indexView.setBackground(bgDrawable);
                indexView.setText(indexText);
            }
            Glide.with(context).load(item.getIcon()).into(avatarView);
            nameView.setText(item.getName());
            // A noble text color that cannot be used falls back to the color_333333 resource.
            nameView.setTextColor(ColorCache.getInstance().parseColorOrRes(item.getNobleTextColor(), R.color.color_333333));
            coinsView.setText(NumberFormatter.formatNumber(item.getCoin()));
            // level
            UserLevelUtils.bindLevelBadge(levelView, item.getLevel());
            // The badge is set from the noble badge URL.
            levelBadge.setBadgeUrl(item.getNobleBadge());
            // family name bind
            FamilyTextUtils.INSTANCE.bindFamilyLink(familyTagView, item.getFamily(), item.getFamilyId());
        }
    }

    public static class TopRankViewHolder extends RankItemViewHolder {
        public TextView timeView;
        public TextView coinsView2;

        /**
         * After super has looked up the row ids, the avatar, name and coins views are replaced
         * with the header ids, so attachItem binds into the header views.
         */
        public TopRankViewHolder(View itemView) {
            super(itemView);
            this.timeView = findView(R.id.rank_top_time);
            this.coinsView2 = findView(R.id.rank_top_room_coins);
            this.avatarView = findView(R.id.rank_top_avatar);
            this.nameView = findView(R.id.rank_top_name);
            this.coinsView = findView(R.id.rank_top_coins);
        }
    }


}
