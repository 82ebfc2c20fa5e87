/*
 * Runs the create-activity screen's requests: it loads the choosable durations for a room, creates
 * an activity and saves edits to one. Each method hands its work to the repository and gets an
 * answer back through a callback. In that callback it hides the loading state, passes the result
 * to the view and shows a toast for success or failure.
 */
package chat.activities.create;

import android.text.TextUtils;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.activities.create.ActivitiesCreateView;
import com.brivotec.domain.ChatActivities;
import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatActivityRepository;
import app.callback4.Callback;
import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import e.u.ui.ToastUtils;

public class ActivitiesCreatePresenter extends SafePresenter<ActivitiesCreateView> {

    /**
     * Each presenter builds its own repository, and every request in this class goes through it.
     */
    public ChatActivityRepository repository = new ChatActivityRepository();

    public void fetchPeriods(String roomId) {
        this.m().showLoading();
        // The view gets the result even when the request fails, so onFetchActivitiesPeriods must
        // cope with a null result.
        this.repository.fetchActivityDurations(roomId, ((error, result) -> {
            this.m().dimissLoading();
            this.m().onFetchActivitiesPeriods(result);
        }));
    }

    /**
     * A non-empty result string counts as success. The view is told first in every case, with a
     * null or empty result on failure, and only then does the toast appear.
     */
    public void createActivities(String roomId, ChatActivities activities) {
        this.m().showLoading();
        this.repository.createActivity2(roomId, activities, (error, result) -> {
            this.m().dimissLoading();
            this.m().onCreateActivities(result);
            if (!TextUtils.isEmpty(result)) {
                ToastUtils.showLong(AppContextHolder.getContext(), R.string.activity_is_create);
            } else if (error != null) {
                // For this error code, the server's reason is replaced with the level-limit tip
                // string before the toast shows it.
                if (error.code == 82001) {
                    error.reason = AppContextHolder.getContext().getString(R.string.create_activity_level_limit_tips);
                }
                ToastUtils.showLong(AppContextHolder.getContext(), error.reason);
            }
        });
    }

    public void updateActivities(ChatActivities activities) {
        if (activities == null) {
            // A null activity returns at once, before showLoading, so no loading state is left
            // open.
            return;
        }
        this.m().showLoading();
        // The repository is given the activity's content as its first argument and the id as its
        // second.
        this.repository.updateActivity2(activities.content, activities.id, activities, new Callback<String>() {
            @Override
            public void onComplete(RequestError error, String result) {
                m().dimissLoading();
                m().onUpdateActivities(result);
                if (error != null) {
                    ToastUtils.showLong(AppContextHolder.getContext(), error.reason);
                }
            }
        });
    }
}
