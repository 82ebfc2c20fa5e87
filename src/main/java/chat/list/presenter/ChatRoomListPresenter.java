/*
 * Requests a page of chat rooms and routes the result to a ChatRoomListMvpView as a refresh, a
 * load-more or a preload. requestRooms builds the request path from the owner id, the tab URL and
 * a direction suffix. It logs the response size and latency through EventTracker before it checks
 * whether the view is still attached.
 */
package chat.list.presenter;

import android.text.TextUtils;

import com.brivotec.chat.list.mvp.ChatRoomListMvpView;
import com.brivotec.domain.ChatRoom;
import com.simple.mvp.SafePresenter;

import game.bridge.GameManager;
import app.chat.analytics.EventTracker;
import app.chat.repo.ChatRoomService;
import e.u.ui.CollectionUtils;

public class ChatRoomListPresenter extends SafePresenter<ChatRoomListMvpView<ChatRoom>> {
    public ChatRoomService roomRepo;

    public ChatRoomListPresenter() {
        roomRepo = new ChatRoomService();
    }

    public void loadRooms(String url, int page, String source, boolean isRefresh, boolean isSilent) {
        requestRooms(url, page, source, isRefresh, isSilent, false);
    }

    public final void requestRooms(String url, int page, String source, boolean isRefresh, boolean isSilent, boolean isPreload) {
        // An empty URL clears the list through onRefreshDataSet(null) and sends no request.
        if (TextUtils.isEmpty(url)) {
            getView().onRefreshDataSet(null);
            return;
        }

        // The leading slash is dropped so that the owner id joins the path directly; for example,
        // owner "42" with "/rooms/" on page 1 becomes "42rooms/next/".
        if (url.startsWith("/")) {
            url = url.substring(1);
        }

        // Page 1 or lower asks for "next/" and refreshes the list, while any page above 1 asks for
        // "prev/" and appends to it.
        String direction = page > 1 ? "prev/" : "next/";
        url = url + direction;
        String realUrl = GameManager.getInstance().getOwnerId() + url;
        long startTime = System.currentTimeMillis();

        roomRepo.fetchChatRoomList(realUrl, page, (error, rooms) -> {
            int size = CollectionUtils.isEmpty(rooms) ? 0 : rooms.size();
            long spanTime = System.currentTimeMillis() - startTime;
            EventTracker.chatroomRefreshResponse(size, spanTime, source, isRefresh, isSilent);

            if (!isViewAttached()) return;

            if (isPreload) {
                getView().onPreloadData(rooms);
            } else {
                if ("next/".equals(direction)) {
                    getView().onRefreshDataSet(rooms);
                } else {
                    getView().onLoadMoreDataSet(rooms);
                }
            }

        }, (error, result) -> {
        }, (error, msg) -> {
            if (isViewAttached()) {
                getView().onEmptyTips(msg);
            }
        });
    }

    public void preloadRooms(String tabId, int screenCount, String source) {
        requestRooms(tabId, screenCount, source, true, true, true);
    }
}
