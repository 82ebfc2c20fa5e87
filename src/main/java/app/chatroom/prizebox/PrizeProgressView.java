/*
 * Binds the in-progress part of a prize box panel. This covers a progress bar from score to
 * threshold, a key icon slid along the bar to match, and one small slot per reward gift. bindViews
 * must run first, because every other method reads the views it looks up. With no gifts the whole
 * progress block is hidden.
 */
package app.chatroom.prizebox;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivotec.chat.R;
import com.brivotec.ui.widgets.TextDrawableView;

import app.chatroom.model.TreasureBox;
import e.u.ui.CollectionUtils;
import app.ui.adapter.holder.BaseViewHolder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PrizeProgressView {

    public View inProgressView;
    public ProgressBar progressBar;
    public ImageView keyIcon;
    public View rootView;

    public void updateProgress(TreasureBox treasure) {
        List<TreasureBox.GiftReward> gifts = new ArrayList<>(treasure.gifts);
        if (CollectionUtils.isEmpty(gifts)) {
            this.hideProgress();
            return;
        }

        this.inProgressView.setVisibility(View.VISIBLE);
        this.progressBar.setMax(treasure.threshold);
        this.progressBar.setProgress(treasure.score);
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) this.keyIcon.getLayoutParams();
        // The bias places the key along the bar and is capped at the end. For example, score 150
        // of threshold 200 gives 0.75, and score 250 gives 1.0.
        param.horizontalBias = Math.min(treasure.score, treasure.threshold) * 1.0f / treasure.threshold;
        this.keyIcon.setLayoutParams(param);

        for (int i = 0; i < gifts.size(); i++) {
            // Gift slots are found by resource name, prize0, prize1 and so on. getIdentifier
            // returns 0 for a missing name, so gifts beyond the slots in the layout are not shown.
            int itemViewId = rootView.getResources().getIdentifier("prize" + i, "id", rootView.getContext().getPackageName());
            if (itemViewId > 0) {
                new PrizeItemHolder(this.rootView.findViewById(itemViewId)).attachItem(gifts.get(i), i);
            }
        }
    }

    public void bindViews(View rootView) {
        this.rootView = rootView;
        this.inProgressView = rootView.findViewById(R.id.view_prize_box_in_progress);
        this.progressBar = rootView.findViewById(R.id.pb_prize_progress);
        this.keyIcon = rootView.findViewById(R.id.iv_box_key);
    }

    public void hideProgress() {
        this.inProgressView.setVisibility(View.GONE);
    }

    public static class PrizeItemHolder extends BaseViewHolder<TreasureBox.GiftReward> {

        public TextDrawableView nameView;
        public ImageView iconView;

        public PrizeItemHolder(View itemView) {
            super(itemView);

            this.nameView = findView(R.id.tv_name);
            this.iconView = findView(R.id.iv_icon);
        }

        @Override
        public void attachItem(TreasureBox.GiftReward item, int position) {
            super.attachItem(item, position);

            Glide.with(this.getContext())
                    .load(item.icon)
                    .into(this.iconView);

            // Price takes precedence over count. A priced gift shows its price with a star icon
            // for type 2 or a coin icon otherwise. An unpriced gift with a count shows x and the
            // count with no icon. A gift with neither keeps whatever text the slot already had.
            if (item.price > 0) {
                boolean star = item.type == 2;
                int resId = star ? R.drawable.gift_icon_star : R.drawable.icon_coin_small;
                this.nameView.setDrawableLeft(resId);
                this.nameView.setText("" + item.price);
            } else if (item.count > 0) {
                this.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                this.nameView.setText("x" + item.count);
            }
        }
    }
}
