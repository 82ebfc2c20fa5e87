/*
 * Fetches chat activities and shapes them for a MainActivitiesView by inserting header items
 * around the boundary between active and inactive entries. It also gates activity creation on an
 * ability count from the server. loadActivities requests "latest" when there is no cursor and
 * "prev" when there is one, then passes the list through appendActivities. appendActivities reads
 * the view's last shown item to decide whether the page continues the list already on screen.
 */
package chat.list.presenter;

import android.text.TextUtils;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.activities.create.ActivitiesCreateActivity;
import com.brivotec.chat.list.mvp.MainActivitiesView;
import com.brivotec.domain.ChatActivities;
import com.brivotec.domain.ChatRoom;
import com.simple.mvp.SafePresenter;

import app.callback4.Callback;
import app.error2.RequestError;
import app.chat.repo.ChatActivityRepository;
import e.u.ui.CollectionUtils;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class MainActivitiesPresenter extends SafePresenter<MainActivitiesView> {
    public ChatActivityRepository activitiesRepo;

    public MainActivitiesPresenter() {
        this.activitiesRepo = new ChatActivityRepository();
    }

    public void loadActivities(String cursor) {
        boolean isPre = !TextUtils.isEmpty(cursor);
        String type = isPre ? "prev" : "latest";
        activitiesRepo.fetchActivities2(type, cursor, new Callback<List<ChatActivities>>() {
            @Override
            public void onComplete(RequestError error, List<ChatActivities> data) {
                getView().onFetchActivities(appendActivities(data, isPre), isPre);
            }
        });
    }

    /**
     * 插入一个活动占位符，默认插在第一位
     */
    public final List<ChatActivities> appendActivities(List<ChatActivities> activities, boolean isPre) {
        // An empty or null page is returned unchanged, with no header added.
        if (CollectionUtils.isEmpty(activities)) {
            return activities;
        }

        List<ChatActivities> newActivities = new ArrayList<>();

        ChatActivities lastedActivity = getView().getLastItem();

        // A follow-on page gets no leading header, and the split header is inserted only if the
        // last shown item was active. Otherwise the list gets a leading primary header when it
        // starts with an active item, or a secondary header when it starts with an inactive one.
        if (lastedActivity != null && isPre) {
            if (lastedActivity.isActive()) {
                insertPlaceholder(activities);
            }

        } else {
            if (!(activities.get(0).isActive())) {
                newActivities.add(ChatActivities.createSecondary());
            } else {
                newActivities.add(ChatActivities.createPrimary());
                insertPlaceholder(activities);
            }
        }

        newActivities.addAll(activities);

        return newActivities;
    }

    /**
     * Inserts one secondary header before the first inactive item, changing the given list in
     * place. For example, [active, active, inactive] becomes [active, active, secondary,
     * inactive]. A list with no inactive item is left unchanged.
     */
    public final List<ChatActivities> insertPlaceholder(List<ChatActivities> list) {
        int splitIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            ChatActivities current = list.get(i);
            if (!current.isActive()) {
                splitIndex = i;
                break;
            }
        }
        if (splitIndex != -1) {
            list.add(splitIndex, ChatActivities.createSecondary());
        }
        return list;
    }

    public void createActivity(ChatRoom room) {
        activitiesRepo.queryActivitiesAbility(room.roomId, (error, result) -> {
            // A failed request is not a level limit, so the level-limit toast is skipped.
            if (error != null) {
                return;
            }
            if (result != null && result.optInt("num") > 0) {
                ActivitiesCreateActivity.start(room.roomId);
            } else {
                ToastUtils.showLong(AppContextHolder.getContext(), R.string.create_activity_level_limit_tips);
            }
        });
    }
}
