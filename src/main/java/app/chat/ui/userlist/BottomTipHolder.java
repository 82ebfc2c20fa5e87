/*
 * Footer row that shows a tip only when the bound user is in the room. Tapping the row marks that
 * user as out of the room, hides the tip and posts an EventBus event carrying the extras saved at
 * bind time.
 */
package app.chat.ui.userlist;

import android.os.Bundle;
import android.view.View;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;

import app.push.model.EventMessage;
import app.ui.adapter.holder.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

public class BottomTipHolder extends BaseViewHolder<ChatUser> {
    public ChatUser currentUser;
    public final View tipView;
    public Bundle savedExtras;

    public BottomTipHolder(View itemView) {
        super(itemView);
        tipView = itemView.findViewById(R.id.view_bottom_action_tip);
        // Before any bind, currentUser and savedExtras are null, so a tap posts null extras.
        itemView.setOnClickListener(v -> {
            if (currentUser != null) {
                currentUser.setInRoom(false);
            }
            tipView.setVisibility(View.GONE);
            EventBus.getDefault().post(EventMessage.withExtras(savedExtras));
        });
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {

    }
    
    @Override
    public void attachItem(ChatUser data, int position) {
        super.attachItem(data, position);
        currentUser = data;
        tipView.setVisibility(data.isInRoom() ? View.VISIBLE : View.GONE);
        savedExtras = data.getExtras();
    }
}
