/*
 * Adapts friend requests into rows inflated from item_new_friend_request and hands each bound
 * holder the adapter's agree and long-press listeners. Holders keep copies made at bind time, so a
 * listener changed on the adapter reaches a row only when that row is bound again.
 */
package friend.request;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.brivotec.domain.NewFriendRequest;
import com.brivotec.p2p.message.R;

import app.ui.adapter2.ItemAdapter;
import chat.useraction.DeleteConfirmHelper;

public class NewFriendAdapter extends ItemAdapter<NewFriendRequest, NewFriendViewHolder> {

    public AgreeListener agreeListener;
    /**
     * Has no setter here, so it is assigned directly on the field.
     */
    public DeleteConfirmHelper.DeleteConfirmCallback longPressListener;

    @Override
    public void onBindViewHolder(NewFriendViewHolder holder, int position) {
        // Copying before the base bind means a rebound row carries the adapter's current
        // listeners; a null holder skips the copy but still reaches the base bind.
        if(holder != null) {
            holder.setAgreeListener(agreeListener);
            holder.setLongPressListener(longPressListener);
        }
        super.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public NewFriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflate2(R.layout.item_new_friend_request, parent);
        return new NewFriendViewHolder(view);
    }

    public void setAgreeListener(AgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    /**
     * Called by a holder after its agree tap has sent the acceptance message, with the request and
     * the position captured at bind.
     */
    public interface AgreeListener {
        void onAgree(NewFriendRequest item, int position);
    }
}
