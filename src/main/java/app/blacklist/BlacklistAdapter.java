/*
 * Shows a list of BlacklistItem entries, each row an avatar loaded by Glide and a user name, plus
 * a delete control that reports the row's item and position to a caller-supplied listener. The
 * adapter passes its current listener into each view holder when that holder is created. Each
 * holder remembers the item and position it was last bound to, so a later click reports that pair.
 */
package app.blacklist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.adapter.holder.BaseViewHolder;
import app.ui.adapter2.ItemAdapter;

import com.bumptech.glide.Glide;
import com.brivotec.ui.widgets.CircleImageView;
import com.share.max.R;
import com.syvano.BlacklistItem;

public class BlacklistAdapter extends ItemAdapter<BlacklistItem, BlacklistAdapter.BlacklistViewHolder> {

    /**
     * Read only in onCreateViewHolder, so a listener set after holders exist does not reach them;
     * they keep the one, possibly null, they were given.
     */
    private OnDeleteListener deleteListener;

    public interface OnDeleteListener {
        void onDelete(BlacklistItem item, int position);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    @NonNull
    @Override
    public BlacklistViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Hands over the listener held at this moment; the holder keeps its own reference from
        // then on.
        return new BlacklistViewHolder(inflate2(R.layout.item_blacklist, viewGroup), deleteListener);
    }

    public static class BlacklistViewHolder extends BaseViewHolder<BlacklistItem> {

        private final CircleImageView avatarView;
        private final TextView nameView;
        /**
         * Refreshed on every attachItem, so the click handler, created once in the constructor,
         * reports the row currently shown rather than the first one bound to this recycled holder.
         */
        private BlacklistItem item;
        private int position;

        public BlacklistViewHolder(View itemView, OnDeleteListener listener) {
            super(itemView);

            avatarView = (CircleImageView) itemView.findViewById(com.brivotec.chat.R.id.civ_user_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);

            // The click listener is set once here; with a null listener a click does nothing.
            itemView.findViewById(com.brivotec.chat.R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete(item, position);
                    }
                }
            });
        }

        @Override
        public void attachItem(BlacklistItem item, int position) {
            super.attachItem(item, position);

            this.item = item;
            this.position = position;

            Glide.with(avatarView).load(item.user.avatarUrl).into(avatarView);
            nameView.setText(item.user.name);
        }
    }
}
