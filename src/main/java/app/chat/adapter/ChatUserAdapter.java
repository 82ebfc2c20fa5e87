/*
 * Builds the view holders for a list of chat users. The holder class for ordinary rows comes from
 * messageType, which is fixed for the whole adapter in the constructor, not from each item. Only
 * the per-item view type from getItemViewType can switch a row to the join-request entry layout.
 * Every holder built on the shared row layout gets the adapter's key, and the two seat holders
 * also copy selectedIndex when they are created.
 */
package app.chat.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;

import app.chat.ui.userlist.AdminListHolder;
import app.chat.ui.userlist.ApplyHolder;
import app.chat.ui.userlist.BottomTipHolder;
import app.chat.ui.userlist.HostListHolder;
import app.chat.ui.userlist.InviteRequestHolder;
import app.chat.ui.userlist.MicUserHolder;
import app.chat.ui.userlist.ModeratorHolder;
import app.chat.ui.userlist.NoActionHolder;
import app.chat.ui.userlist.OwnerHolder;
import app.chat.ui.userlist.PlainUserHolder;
import app.chat.ui.userlist.RequestHolder;
import app.chat.ui.userlist.SeatInviteHolder;
import app.chat.ui.userlist.SeatMemberHolder;
import app.chat.ui.userlist.SimpleUserHolder;
import app.chat.ui.userlist.UserListHolder;
import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;

public class ChatUserAdapter extends ItemAdapter<ChatUser, BaseViewHolder<ChatUser>> {
    /**
     * Set once in the constructor. onCreateViewHolder switches on it for every non-entry row, and
     * a value with no case falls through to createTextHolder.
     */
    public int messageType;
    public String key = "";
    /**
     * Stays -1 until setSelectedIndex is called. It is read only when a SeatMemberHolder or
     * SeatInviteHolder is created, so holders that already exist keep the value they were given.
     */
    public int selectedIndex = -1;

    public ChatUserAdapter(int type, String key) {
        this.messageType = type;
        this.key = key;
    }

    @NonNull
    @Override
    public BaseViewHolder<ChatUser> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns 200 for the join-request marker item. This is checked before
        // messageType, so that row uses its own layout in every mode.
        if (viewType == 200) {
            return new BottomTipHolder(inflate2(R.layout.item_join_request_entry, parent));
        }
        // All other rows share one layout and differ only in holder class. For example,
        // messageType 4104 gives a ModeratorHolder, and 4099, which has no case, gives a
        // PlainUserHolder.
        View itemView = inflate2(R.layout.item_common_user, parent);
        int messageType = this.messageType;
        switch (messageType) {
            case 4097:
                return createGreetingHolder(itemView, key);
            case 4098:
                return createSimpleHolder(itemView, key);
            case 4100:
                return createLuckyNumHolder(itemView, key);
            case 4101:
                return createLuckyHolder(itemView, key);
            case 4102:
                return createBadgeHolder(itemView, key);
            case 4103:
                return createGiftHolder(itemView, key);
            case 4104:
                return new ModeratorHolder(itemView, key);
            case 4105:
                return new OwnerHolder(itemView, key);
            case 4112:
                return createPacketHolder(itemView, key);
            case 4113:
                return createDrasaFenHolder(itemView, key);
            case 4114:
                return createActionHolder(itemView, key);
            case 4115:
                return createWishHolder(itemView, key);
            default:
                return createTextHolder(itemView, key);
        }
    }

    public AdminListHolder createBadgeHolder(View itemView, String key) {
        return new AdminListHolder(itemView, key);
    }

    public InviteRequestHolder createSimpleHolder(View itemView, String key) {
        return new InviteRequestHolder(itemView, key);
    }

    public MicUserHolder createGreetingHolder(View itemView, String key) {
        return new MicUserHolder(itemView, key);
    }

    /**
     * Call this before the list creates its holders, because createLuckyNumHolder and
     * createGiftHolder copy the value at that moment.
     */
    public void setSelectedIndex(int seatPos) {
        this.selectedIndex = seatPos;
    }

    public SeatMemberHolder createLuckyNumHolder(View itemView, String key) {
        return new SeatMemberHolder(itemView, key, selectedIndex);
    }

    public SeatInviteHolder createGiftHolder(View itemView, String key) {
        return new SeatInviteHolder(itemView, key, selectedIndex);
    }

    public SimpleUserHolder createLuckyHolder(View itemView, String key) {
        return new SimpleUserHolder(itemView, key);
    }

    public ApplyHolder createPacketHolder(View itemView, String key) {
        return new ApplyHolder(itemView, key);
    }

    public NoActionHolder createDrasaFenHolder(View itemView, String key) {
        return new NoActionHolder(itemView, key);
    }

    public HostListHolder createWishHolder(View itemView, String key) {
        return new HostListHolder(itemView, key);
    }

    public PlainUserHolder createTextHolder(View itemView, String key) {
        return new PlainUserHolder(itemView, key);
    }

    /**
     * Passes the adapter's key field instead of the argument. The only shown caller passes that
     * same field, so both values are equal.
     */
    public UserListHolder createActionHolder(View itemView, String key) {
        return new RequestHolder(itemView, this.key);
    }

    // Items whose id is the join-request marker use the entry row layout (view type 200).
    @Override
    public int getItemViewType(int position) {
        return "JOIN_REQUEST_ID".equals(items.get(position).id) ? 200 : 0;
    }
}
