/*
 * Shows or hides a floating change-room icon in response to TextContent events from the default
 * EventBus; the section registers in bindView and unregisters in unbindView. The event title
 * selects the action, and the subtitle becomes the target passed to ChangeGamePopup. Tapping the
 * icon, or the timed first show, opens that popup with a callback that clears all pending posts on
 * the shared handler.
 */
package app.chatroom.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomView;

import app.chatroom.gamedialogs.ChangeGamePopup;
import app.push.model.TextContent;

import de.greenrobot.event.EventBus;

public class FloatIconSection extends RoomSection {
    public ImageView floatIcon;
    public String floatTarget;

    /**
     * Static, so every instance shares it; removeCallbacksAndMessages(null) from any instance or
     * popup callback cancels every pending post on it.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void bindView(ChatRoomView chatRoomView) {
        super.bindView(chatRoomView);

        EventBus.getDefault().register(this);

        floatIcon = chatRoomView.findViewById(R.id.change_room_float_icon);
        floatIcon.setOnClickListener(v -> {
            ChangeGamePopup.showPopup(floatIcon, floatTarget, () -> {
                handler.removeCallbacksAndMessages(null);
            });
        });
    }

    public void onEventMainThread(TextContent textContent) {
        if (null == textContent) {
            return;
        }

        // Titles other than the three listed do nothing.
        switch (textContent.title) {
            case "first_show":
                showFloatIconTemporarily(textContent.subtitle);
                break;
            case "show":
                showFloatIconFor(textContent.subtitle);
                break;
            case "hide":
                hideFloatIcon();
                break;
        }
    }

    public final void hideFloatIcon() {
        if (null != floatIcon && floatIcon.getVisibility() != View.GONE) {
            floatIcon.setVisibility(View.GONE);
        }

        ChangeGamePopup.dismissPopup();
    }

    public final void showFloatIcon() {
        if (null != floatIcon) {
            ChangeGamePopup.showPopup(floatIcon, floatTarget, () -> {
                handler.removeCallbacksAndMessages(null);
            });
        }
    }

    /**
     * Shows the icon now, opens the popup at 500 ms and dismisses it at 10500 ms, giving about 10
     * seconds of popup unless the handler is cleared first.
     */
    public final void showFloatIconTemporarily(String target) {
        showFloatIconFor(target);
        handler.postDelayed(this::showFloatIcon, 500);
        handler.postDelayed(ChangeGamePopup::dismissPopup, 10500);
    }

    public final void showFloatIconFor(String target) {
        this.floatTarget = target;
        if (null != floatIcon && floatIcon.getVisibility() != View.VISIBLE) {
            floatIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();
        EventBus.getDefault().unregister(this);
        // Drops the pending show and dismiss posts so they do not run after unbind.
        handler.removeCallbacksAndMessages(null);
        ChangeGamePopup.clearPopupRef();
    }

}
