/*
 * Handles the presenter calls for the list of running activities: leaving or advertising via
 * advertiseActivities2, loading the room's activities and asking how many activities a user can
 * still create. Results go to the view through callbacks. A successful leave is also posted on the
 * EventBus as an ActivitiesResultEvent, so other listeners can react.
 */
package chat.activities.living;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.activities.living.ActivitiesLivingView;
import com.brivotec.domain.ChatActivities;
import com.simple.mvp.SafePresenter;

import app.callback4.Callback;
import app.chat.activities.ActivitiesResultEvent;
import app.chat.repo.ChatActivityRepository;
import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import e.u.ui.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

public class ActivitiesLivingPresenter extends SafePresenter<ActivitiesLivingView> {

    public ChatActivityRepository repository = new ChatActivityRepository();

    /**
     * No loading state is shown. A true result posts the event, and a failure shows a toast. A
     * false result with no error does nothing.
     */
    public void leaveActivities(String roomId) {
        this.repository.advertiseActivities2(roomId, (error, result) -> {
            // The result is a Boolean, so it is checked for null before it is unboxed.
            if (result != null && result) {
                EventBus.getDefault().post(new ActivitiesResultEvent(0));
            } else if (error != null) {
                // Any failure shows the generic connection message unless the code is 81008, which
                // maps to the insufficient-balance string.
                int message = R.string.connection_failed;
                if (error.code == 81008) {
                    message = R.string.insufficient_balance;
                }
                ToastUtils.showLong(AppContextHolder.getContext(), message);
            }
        });
    }

    public void fetchLivingActivities(String roomId) {
        this.repository.fetchRoomActivities2(roomId, new Callback<List<ChatActivities>>() {
            @Override
            public void onComplete(RequestError error, List<ChatActivities> result) {
                // The result is passed on even when the request fails, so the view may receive
                // null.
                m().onFetchActivities(result);
            }
        });
    }

    public void queryCreateCount(String userId) {
        this.repository.queryActivitiesAbility(userId, new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject result) {
                // A null result gives 0, and optInt also gives 0 when "num" is missing or not a
                // number.
                int count = result != null ? result.optInt("num") : 0;
                m().onQueryCreateCount(count);
            }
        });
    }
}
