/*
 * Forwards reward actions to DailyTaskRepository and reports each outcome to the
 * ChatTakeRewardMvpView. takeReward claims the reward for one task, and fetchCanTakeCount asks how
 * many rewards are still unclaimed. Each callback passes the RequestError through unchanged and
 * turns a null result into false or 0, so the view never receives a null value.
 */
package app.checkin.dialog;

import androidx.lifecycle.LifecycleOwner;

import com.brivotec.chat.task.ChatTakeRewardMvpView;
import com.simple.mvp.SafePresenter;

import app.chat.repo.DailyTaskRepository;
import app.user.repository.BooleanCallback;
import app.callback4.Callback;
import app.error2.RequestError;

public final class TakeRewardPresenter extends SafePresenter<ChatTakeRewardMvpView> {
    public final DailyTaskRepository repository = new DailyTaskRepository();

    public TakeRewardPresenter() {
    }

    public TakeRewardPresenter(LifecycleOwner lifecycleOwner, ChatTakeRewardMvpView mvpView) {
        super(lifecycleOwner, mvpView);
    }

    // Lets the anonymous callbacks reach the presenter's view.
    public static final ChatTakeRewardMvpView getView(TakeRewardPresenter presenter) {
        return presenter.getView();
    }

    public final void takeReward(String taskId) {
        this.repository.claimReward(taskId, new BooleanCallback() {
            @Override
            public final void onComplete(RequestError error, Boolean success) {
                // The taskId is handed back with the outcome so the view can tell which claim
                // finished.
                TakeRewardPresenter.getView(TakeRewardPresenter.this).onTakeRewardComplete(taskId, error, 
                    (success != null ? success : false)
                );
            }
        });
    }

    public final void fetchCanTakeCount() {
        this.repository.loadUnclaimedCount(new Callback<Integer>() {
            @Override
            public final void onComplete(RequestError error, Integer count) {
                TakeRewardPresenter.getView(TakeRewardPresenter.this).onFetchCanTakeCountComplete(
                    error, (count != null ? count : 0));
            }
        });
    }

}
