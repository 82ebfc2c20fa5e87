/*
 * Adapter and model for the seat popup menus. The constructor registers one view type whose holder
 * shows each action's text and icon. Both SeatActionMenu and SeatOwnerMenu fill it with SeatAction
 * items and switch on actionId when an item is clicked.
 */
package app.chatroom.seat2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.chat.R;

import app.ui.adapter.DelegateAdapter;
import app.ui.adapter.holder.BaseViewHolder;

public class SeatActionAdapter extends DelegateAdapter<SeatActionAdapter.SeatAction, SeatActionAdapter.SeatActionHolder> {

    public SeatActionAdapter() {
        // Registers view type 0 with the item layout and holder class; every action uses this
        // single type.
        register(0, R.layout.item_in_seat_action, SeatActionHolder.class);
    }

    public static final class SeatActionHolder extends BaseViewHolder<SeatAction> {
        public TextView nameView;
        public ImageView iconView;

        public SeatActionHolder(View itemView) {
            super(itemView);
            nameView = (TextView) findView(R.id.tv_seat_action_name);
            iconView = (ImageView) findView(R.id.iv_seat_action_icon);
        }

        @Override
        public void attachItem(SeatAction item, int position) {
            super.attachItem(item, position);
            nameView.setText(item.textRes);
            iconView.setImageResource(item.iconRes);
        }
    }

    /**
     * A resource-backed menu entry. Its actionId is one of the ACTION_ constants, which is what
     * the menus' click switches compare.
     */
    public static final class SeatAction {
        public static final int ACTION_LOCK_SEAT = 0x101;
        public static final int ACTION_UNLOCK_SEAT = 0x102;
        public static final int ACTION_INVITE = 0x103;
        public static final int ACTION_TAKE_SEAT = 0x104;
        public static final int ACTION_LEAVE_SEAT = 0x105;

        public int iconRes;
        public int textRes;
        public int actionId;

        /**
         * The iconText argument holds a string resource id and is stored as textRes.
         */
        public SeatAction(int iconRes, int iconText, int actionId) {
            this.iconRes = iconRes;
            this.textRes = iconText;
            this.actionId = actionId;
        }

        public static SeatAction of(int iconRes, int iconText, int actionId) {
            return new SeatAction(iconRes, iconText, actionId);
        }
    }
}
