/*
 * Shows a confirmation dialog before leaving the current chat room. The text depends on whether
 * the user is broadcasting in game mode. showExitDialog first checks for a live activity and a
 * registered room view, then passes control to buildExitDialog, which connects the confirm button
 * to the caller's listener.
 */
package app.chat.room.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomView;

import app.chatroom.dialog2.CommonRequestDialog;
import app.chatroom.main.presenter.FloatWindowManager;
import app.chatroom.mode.ChatModeFactory;
import e.u.ui.ActivityUtils;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;

public class RoomExitDialogs {

    public static void showExitDialog(Context context,DialogInterface.OnClickListener yesClick){
        Activity activity = ActivityUtils.getActivity(context);
        ChatRoomView chatRoomView = FloatWindowManager.getInstance().getRoomView();
        // No dialog is shown, and yesClick never runs, when the context has no activity, the
        // activity is finishing, or no room view is registered.
        if( activity == null || activity.isFinishing() || chatRoomView == null){
            return;
        }

        buildExitDialog(activity,chatRoomView,yesClick,null);
    }

    public static void buildExitDialog(Activity activity, ChatRoomView chatRoomView,DialogInterface.OnClickListener yesClick,  DialogInterface.OnDismissListener dismissListener) {
        CommonRequestDialog.Builder builder = new CommonRequestDialog.Builder(activity);
        builder.setContent(getExitTip(chatRoomView));
        builder.setYesTextRes(R.string.confirm);
        CommonRequestDialog dialog = builder.build();
        dialog.setYesListener((view) ->
        {
            if(yesClick != null){
                // The listener receives the dialog and 0 as the which argument.
                yesClick.onClick(dialog,0);
            }
        });

        DialogUtils.showDialog(dialog);
        // The dismiss listener is attached after the dialog is shown. showExitDialog passes null,
        // which leaves no dismiss listener.
        dialog.setOnDismissListener(dismissListener);
    }

    public static String getExitTip(@NonNull ChatRoomView chatRoomView) {
        // The game-switch warning is used only when game mode is active and the current user is
        // the broadcaster; otherwise the generic exit text is used.
        int tip = ChatModeFactory.getInstance().isGameMode() && chatRoomView.isMeBroadcaster() ? R.string.switch_room_when_playing_game_tips : R.string.exit_and_enter_another;
        return AppContextHolder.getContext().getString(tip);
    }
}
