/*
 * Wraps ChatGiftCounterRepo calls for starting, closing and querying the gift counter, and routes
 * each result back to the attached view, a toast or EventBus. startCounter, resetCounter and the
 * two load methods each fire one repository request with a callback. The load methods show a
 * loading indicator first, then dismiss it in the callback before delivering the data.
 */
package gift.counter;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.giftcounter.GiftCounterMvpView;
import com.simple.mvp.SafePresenter;

import app.callback4.Callback;
import app.error2.RequestError;
import app.chatroom.model.OptionItem;
import app.chatroom.model.TimestampItem;
import app.user.repository.BooleanCallback;
import app.chat.analytics.EventTracker;
import app.chat.repo.ChatGiftCounterRepo;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GiftCounterPresenter extends SafePresenter<GiftCounterMvpView> {

    public ChatGiftCounterRepo repository;

    public GiftCounterPresenter() {
        this.repository = new ChatGiftCounterRepo();
    }

    public void clearTarget(final String roomId) {
    }

    /**
     * Only a true result posts GiftCounterEvent(0); a false or null value, or an error, is dropped
     * without feedback.
     */
    public void resetCounter(String roomId) {
        repository.closeGiftCounter(roomId, new BooleanCallback() {
            @Override
            public void onComplete(RequestError error, Boolean value) {
                if (null != value && value) {
                    EventBus.getDefault().post(new GiftCounterEvent(0));
                }
            }
        });
    }

    public void startCounterDefault(String roomId, int mode) {
        startCounter(roomId, mode, 0, 0);
    }

    /**
     * The analytics event is logged before the request, so it is recorded even when starting
     * fails.
     */
    public void startCounter(String roomId, final int mode, final long duration, long targetScore) {
        EventTracker.switchGiftCounter("on", roomId, OptionItem.typeLabel(mode), duration, targetScore);
        repository.startGiftCounter(roomId, mode, duration, targetScore, new BooleanCallback() {
            @Override
            public void onComplete(RequestError error, Boolean value) {

                // Success needs value to be Boolean.TRUE. The failure toast appears only when
                // error is set, so a false or null value with no error passes silently.
                if (null != value && value) {
                    m().onBeginSuccess();
                } else if (null != error) {
                    ToastUtils.showLong(AppContextHolder.getAppContext(), R.string.connection_failed);
                }
            }
        });
    }

    public void loadTimeResult(String roomId) {
        m().showLoading();

        repository.fetchGiftCounterDetail(roomId, new Callback<List<TimestampItem>>() {
            @Override
            public void onComplete(RequestError error, List<TimestampItem> data) {
                // The list is forwarded without checking error, so the view receives whatever the
                // repository passed, failures included.
                m().dimissLoading();
                m().onGetGiftCounterTime(data);
            }
        });
    }

    public void loadModeList() {
        m().showLoading();
        repository.fetchGiftCounterModes(new Callback<List<OptionItem>>() {
            @Override
            public void onComplete(RequestError error, List<OptionItem> data) {
                m().dimissLoading();
                m().onGetGiftCounterMode(data);
            }
        });
    }
}
