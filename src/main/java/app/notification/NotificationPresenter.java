package app.notification;

import android.text.TextUtils;

import com.syvano.UserNotification;
import com.syvano.list.RefreshMvpView;

import app.error2.RequestError;
import app.net.service.NotificationService;
import app.presenter.BasePresenter;

/**
 * The notification list's presenter: the user's system notifications, a page at a time after the
 * last one shown, and an opened one marked read on the server.
 */
public class NotificationPresenter extends BasePresenter<RefreshMvpView<UserNotification, RequestError>> {
    public NotificationService service = new NotificationService();

    public void loadSystemNotifications() {
        loadNotifications("");
    }

    public void loadMoreNotifications(String lastId) {
        loadNotifications(lastId);
    }

    /**
     * An empty lastId asks for the first page; any other marks the result as a further page.
     */
    public final void loadNotifications(final String lastId) {
        service.fetchNotifications("system", lastId, (error, notifications) -> {
            if (isViewAttached()) {
                if (error == null) {
                    getMvpView().onRefreshData(notifications, !TextUtils.isEmpty(lastId));
                } else {
                    getMvpView().onRefreshFailed(error);
                }
            }
        });
    }

    public void fetchNotificationsByKey(String notificationId, String notificationType) {
        service.markRead(notificationId, notificationType, (error, result) -> {
        });
    }
}
