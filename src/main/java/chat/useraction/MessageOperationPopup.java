/*
 * Shows a delete/copy popup next to a chat message when a ContactAction of type 200 arrives on the
 * default EventBus. init stores the list, layout manager and listener and registers for events.
 * release unregisters and dismisses any open popup, so the two calls must pair. Each event
 * dismisses the previous popup and builds a new one above or below the message, then masks the
 * message view and vibrates. Dismissing the popup removes the mask again.
 */
package chat.useraction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.p2p.message.R;
import com.brivotec.ui.widgets.RelativePopupWindow;

import chat.contact.model.ContactAction;
import app.chat.message.ClipboardPopup;
import chat.message.holder.BaseMessageHolder;
import e.u.d0.message.Message2;
import app.core.ui.DisplayUtils;
import de.greenrobot.event.EventBus;

/**
 * 删除弹起来的
 */
public class MessageOperationPopup {
    public Context context;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public MessageOperationListener listener;
    public RelativePopupWindow popup;
    public View mask;

    /**
     * The mask is detached before being re-added because a view can have only one parent. It is
     * sized to the parent's current width and height.
     */
    public final void addMask(ViewGroup parent) {
        removeMask();

        if (mask == null) {
            mask = new View(context);
            mask.setBackgroundResource(R.drawable.bg_delete_mask);
        }
        if (parent != null) {
            parent.addView(mask, new ViewGroup.LayoutParams(parent.getWidth(), parent.getHeight()));
        }
    }

    public interface MessageOperationListener {
        void onDeleteMsg(Message2 message, int position);
    }

    public void init(Context context, RecyclerView recyclerView, LinearLayoutManager layoutManager, MessageOperationListener listener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.listener = listener;
        EventBus.getDefault().register(this);
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        if (popup != null) {
            popup.dismiss();
        }
    }

    public final void removeMask() {
        if (mask != null && mask.getParent() != null) {
            ((ViewGroup) mask.getParent()).removeView(mask);
        }
    }

    public final void showPopup(ContactAction action) {
        if (context == null || recyclerView == null || layoutManager == null) {
            return;
        }

        int position = action.position;

        // This returns null when the row has no bound view, which the instanceof check below also
        // rejects, so no popup appears for such messages.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);

        if (!(viewHolder instanceof BaseMessageHolder)) {
            return;
        }

        BaseMessageHolder messageHolder = (BaseMessageHolder) viewHolder;

        View root = LayoutInflater.from(context).inflate(R.layout.layout_conversation_operation, null);

        // A message at or above the first visible row points the popup up. With first visible
        // position 5, a message at 4 or 5 sets showUp and shows the up arrow, and one at 6 shows
        // the down arrow.
        boolean showUp = position <= layoutManager.findFirstVisibleItemPosition();

        root.findViewById(R.id.up_iv).setVisibility(showUp ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.down_iv).setVisibility(showUp ? View.GONE : View.VISIBLE);

        root.findViewById(R.id.delete_tv).setOnClickListener(v -> {
            popup.dismiss();
            if (listener != null) {
                listener.onDeleteMsg(action.conversation, position);
            }
        });

        View copyTV = root.findViewById(R.id.copy_tv);
        View line = root.findViewById(R.id.view_line);

        // Copy is offered only for full-width content with a content view, and its divider line
        // hides with it.
        if (messageHolder.isContentFullWidth() && messageHolder.contentView != null) {
            copyTV.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            copyTV.setOnClickListener(v -> {
                            popup.dismiss();

                            ClipboardPopup.getInstance().copyText(messageHolder.contentView.getText().toString());
                        });
        } else {
            copyTV.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        popup = new RelativePopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every dismissal, whether from a menu tap or an outside touch, clears the mask.
        popup.setOnDismissListener(this::removeMask);
        popup.setOutsideTouchable(true);


        View itemView = messageHolder.getClickableView();
        if (itemView instanceof ViewGroup) {
            addMask((ViewGroup) itemView);
        }
        DisplayUtils.vibrate(context, 50L);

        //  message menu poper
        popup.showAt(itemView,
                showUp ? 2 : 1,
                0);
    }

    /**
     * EventBus calls this on the main thread because of its method name, and it ignores other
     * action types.
     */
    public void onEventMainThread(ContactAction action) {
        switch (action.type) {
            case 200: {
                if (popup != null) {
                    popup.dismiss();
                }
                showPopup(action);
            }
            break;
        }
    }
}
