/*
 * Extends the base seat cell with a name label, role marker, gift counter with progress bar and a
 * VIP badge view. Its binders come from createBinder: LockedSeatBinder for empty seats,
 * NormalSeatBinder otherwise. After binding, attachItem sets the badge URL from the user's VIP
 * info, or an empty string for a seat without a user.
 */
package chat.seat.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivotec.chat.R;

import app.chatroom.model.ChatUserWrapper;
import app.vip.badge.VipBadgeView;

public class UserSeatHolder extends BaseSeatHolder {

    public TextView nameLabel;
    public View roleView;
    public View topView;
    public View avatarView;

    public TextView giftCounter;
    public ProgressBar giftProgress;

    public VipBadgeView nameView;

    public UserSeatHolder(View view) {
        super(view);
        this.nameLabel = findView(R.id.iv_user_name);
        this.roleView = findView(R.id.tv_user_role);
        this.topView = findView(R.id.view_top);
        this.avatarView = findView(R.id.view_avatar);
        this.giftCounter = findView(R.id.tv_gift_counter);
        this.giftProgress = findView(R.id.pb_gift_counter_progress);
        this.nameView = new VipBadgeView(view);
    }


    @Override
    public void attachItem(ChatUserWrapper seatInfo, int position) {
        // have the name label measured again before binding
        nameLabel.requestLayout();
        super.attachItem(seatInfo, position);
        // An empty string stands in for the badge URL when the seat has no user.
        String badgeUrl = seatInfo.user != null ? seatInfo.user.getVipInfo().badgeUrl : "";
        nameView.setBadgeUrl(badgeUrl);
    }


    @Override
    public SeatBinder createBinder(ChatUserWrapper seatInfo) {
        // Unlike the base holder, empty seats here get the numbered placeholder binder.
        return seatInfo.isEmpty() ? new LockedSeatBinder(this) : new NormalSeatBinder(this);
    }
}
