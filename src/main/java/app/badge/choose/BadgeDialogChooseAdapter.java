/*
 * Binds badges into selectable dialog rows, each with a medium icon, the description and a check
 * box. The holder keeps the last bound Badge in its badge field. updateChecked sets the box from a
 * Badge's grayscale flag, so a caller can refresh the tick without a full rebind.
 */
package app.badge.choose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.user.domain.Badge;
import com.share.max.R;

import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import com.bumptech.glide.Glide;

public class BadgeDialogChooseAdapter extends ItemAdapter<Badge, BadgeDialogChooseAdapter.DialogViewHolder> {

    @NonNull
    @Override
    public DialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflate2(R.layout.item_badge_dialog_choose, parent);
        return new DialogViewHolder(itemView);
    }

    public static class DialogViewHolder extends BaseViewHolder<Badge> {

        public final ImageView iconView;
        public final TextView titleView;
        public final CheckBox checkBox;
        /**
         * Last badge passed to attachItem; null until the first bind.
         */
        public Badge badge;

        public DialogViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) findView(R.id.iv_badge);
            titleView = (TextView) findView(R.id.tv_title);
            checkBox = (CheckBox) findView(R.id.ck_badge);
            // The box only mirrors state and does not handle taps itself, so clicks in that area
            // are left to the row.
            checkBox.setClickable(false);
        }

        @Override
        public void attachItem(Badge item, int index) {
            super.attachItem(item, index);
            badge = item;

            String url = item.getValue(Badge.BadgeStyle.MEDIUM);
            Glide.with(iconView)
                    .load(url)
                    .placeholder(R.drawable.ic_badge_place_holder)
                    .into(iconView);

            titleView.setText(item.description);

            updateChecked(item);
        }

        /**
         * Checked exactly when grayscale is true, for whichever Badge is passed in, not
         * necessarily the one bound to this holder.
         */
        public void updateChecked(Badge badge) {
            if (badge.grayscale) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
    }
}
