/*
 * Opens the activity screens for a room: a room flagged isEnabled goes straight to the
 * running-activity screen, otherwise the repository is queried and startCreateActivity picks
 * between the create screen and a level-limit toast.
 */
package app.chatroom.menu.action;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.activities.create.ActivitiesCreateActivity;
import com.brivotec.chat.chatroom.activities.living.ActivitiesLivingActivity;
import com.brivotec.chat.chatroom.menu.BottomMenuDialog;
import com.brivotec.domain.ChatRoom;

import app.callback4.Callback;
import app.chat.repo.ChatActivityRepository;
import app.chatroom.menu.MenuItem;
import app.error2.RequestError;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;

import org.json.JSONObject;

/**
 * 活动房
 */
public final class ActivityMenuAction implements MenuItem.OnMenuClick {
    public final ChatActivityRepository menuHelper;

    public ActivityMenuAction() {
        menuHelper = new ChatActivityRepository();
    }

    @Override
    public void onMenuClick(final ChatRoom chatRoom, BottomMenuDialog dialog) {
        if (chatRoom.isEnabled) {//已经创建，直接跳转到活动首页
            ActivitiesLivingActivity.start(chatRoom.roomId);

        } else {//没创建，先去接口查询当前用户可以创建的活动
            // The answer arrives later in the callback, so nothing is shown until the query
            // completes.
            menuHelper.queryActivitiesAbility(chatRoom.roomId, new Callback<JSONObject>() {
                @Override
                public void onComplete(final RequestError error, final JSONObject result) {
                    // A failed request is not a level limit, so the level-limit toast is skipped.
                    if (error != null) {
                        return;
                    }
                    startCreateActivity(result, chatRoom);
                }
            });
        }
    }

    public final void startCreateActivity(JSONObject result, ChatRoom chatRoom) {
        // optInt gives 0 for a missing or non-numeric "num", so {} or {"num":0} shows the toast
        // and {"num":2} opens the create screen; a null result shows the toast too.
        if (result != null && result.optInt("num") > 0) {//可以创建活动
            ActivitiesCreateActivity.start(chatRoom.roomId, "room");
        } else {//不能创建活动
            ToastUtils.showLong(AppContextHolder.getContext(), R.string.create_activity_level_limit_tips);
        }
    }
}
