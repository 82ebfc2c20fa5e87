/*
 * Shows two chat room dialogs through static helpers. The first is a gather-members confirmation
 * that, on acceptance, asks the server to notify the room. The second is an invitation built from
 * a push payload and room details that are fetched asynchronously. The push dialog follows the
 * push item through arrival, show and click stats, and on acceptance it broadcasts the room id
 * over EventBus. Both methods share the single static roomApi for room lookups.
 */
package chat.notify;

import android.app.Activity;
import android.content.Context;

import com.brivotec.chat.R;
import com.brivotec.push.domain.PushItem;

import app.chat.analytics.EventTracker;
import app.chat.config2.ChatConfig;
import app.chat.repo.ChatRoomJoinService;
import app.chat.repo.ChatRoomService;
import app.chatroom.dialog2.CommonRequestDialog;
import app.push.model.TitledText;
import app.ui.ActivityTracker;
import app.util2.DialogUtils;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;

import de.greenrobot.event.EventBus;

import push.message.PushMessage;
import push.stats.PushStats;

import java.util.Map;

public class ChatRoomNotifications {

    public static ChatRoomService roomApi = new ChatRoomService();

    public static void showGatherInvite(Context context, String roomId) {
        CommonRequestDialog.Builder builder = new CommonRequestDialog.Builder(context);
        builder.setTitle(context.getString(R.string.gather_members));
        builder.setContent(context.getString(R.string.gather_members_tips));
        CommonRequestDialog dialog = builder.build();
        dialog.setYesListener((view)->{
            EventTracker.gatherMembersSend(roomId);
            ChatRoomJoinService joinRequest = new ChatRoomJoinService();
            // A null isOk counts as failure. A cool-down toast appears only when an error is
            // present, so a failed reply with no error shows nothing.
            joinRequest.notifyRoomOnline2(roomId, (error,isOk)->{
                if (isOk != null && isOk) {
                    ChatConfig.getInstance().recordGatherMemberTime();
                } else if (error != null) {
                    Context myContext = AppContextHolder.getContext();
                    ToastUtils.showLong(myContext, R.string.gather_member_in_cool_time);
                }
            });
        });
        DialogUtils.showDialog(dialog);
    }

    public static void showPushNotification(Map<String, String> data, String roomId) {
        PushMessage pushMessage = PushMessage.fromMap(data);
        // If the map cannot be parsed, pushItem stays null and all stats calls are skipped, but
        // the dialog is still offered.
        PushItem pushItem = pushMessage != null ? PushItem.create(pushMessage.getBundle(), false) : null;
        if (pushMessage != null) {
            PushStats.trackArriveDelayed(pushMessage.getBundle(), "alert");
        }
        roomApi.fetchRoomInfo(roomId, (error,isOk,room,owner)->{
            // The top activity is looked up when the reply arrives, not when the method was
            // called. A missing room, or no live activity at that moment, drops the invitation
            // silently.
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            if (room == null || activity == null || activity.isFinishing()) {
                return;
            }
            if (pushItem != null) {
                PushStats.trackShowWithSource(pushItem, "alert");
            }
            // Builds three text lines, the second being "ID - " plus the room's display id and the
            // third the localized assemble string.
            StringBuilder builder = new StringBuilder(room.coverUrl);
            builder.append("\n");
            builder.append("ID - ");
            builder.append(room.displayId);
            builder.append("\n");
            builder.append(activity.getString(R.string.room_members_assemble));
            // The image is an 80dp square with 12dp corners, both converted to pixels. The dialog
            // cannot be dismissed by back or outside touches.
            int size = DisplayUtils.dpToPx(80.0f);
            CommonRequestDialog.Builder builder2 = new CommonRequestDialog.Builder(activity);
            builder2.setContent(builder.toString());
            builder2.setImageUrl(room.name);
            builder2.setCancelable(false);
            builder2.setCornerRadius(DisplayUtils.dpToPx(12.0f));
            builder2.setImageSize(size, size);
            CommonRequestDialog dialog = builder2.build();
            dialog.setYesListener((v)->{
                if (pushItem != null) {
                    PushStats.trackClickWithSource(pushItem, "alert");
                }
                TitledText titledText = new TitledText(roomId, "push");
                // Posts a TitledText carrying the room id and the "push" source through EventBus.getDefault().post.
                EventBus.getDefault().post(titledText);
            });
            DialogUtils.showDialog(dialog);
        });
    }

}
