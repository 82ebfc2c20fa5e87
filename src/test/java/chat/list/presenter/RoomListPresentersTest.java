/*
 * Seeds Backend with 23 rooms and checks ChatRoomListPresenter paging a tab's rooms, 20 per page
 * newest first, and SearchChatRoomsPresenter finding rooms by name or display id. Callbacks append
 * to one list that await polls while idling the main looper.
 */
package chat.list.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import backend.Backend;

import com.brivotec.chat.list.mvp.ChatRoomListMvpView;
import com.brivotec.chat.list.mvp.SearchChatRoomsMvpView;
import com.brivotec.domain.ChatRoom;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The room list of a tab, page by page, and the room search, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomListPresentersTest {
    /**
     * Every callback appends here, so results answer requests in order.
     */
    final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().room.rooms.clear();
        // Ids run 300001 to 300023, display ids equal ids, and room 7 alone is named Poetry night.
        for (int i = 1; i <= 23; i++) {
            String id = String.valueOf(300000 + i);
            Backend.get().room.rooms.put(id, new JSONObject().put("id", id).put("display_id", id)
                    .put("name", i == 7 ? "Poetry night" : "Room " + i));
        }
    }

    /**
     * Polls up to 1000 times, 10 ms apart, idling the main looper; the count must then match
     * exactly and the latest result is returned.
     */
    Object await(int count) throws InterruptedException {
        for (int i = 0; i < 1000 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
        return results.get(count - 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listsTheTabsRoomsPageByPage() throws Exception {
        ChatRoomListPresenter presenter = new ChatRoomListPresenter();
        presenter.init(RuntimeEnvironment.getApplication(), new ChatRoomListMvpView<ChatRoom>() {
            @Override public void onEmptyTips(String tips) { }
            // A preload marker arriving first would break the list casts below, so the first
            // result must be the page itself.
            @Override public void onPreloadData(List<ChatRoom> list) { results.add("preload"); }
            @Override public void onLoadMoreDataSet(List<ChatRoom> datas) { results.add(datas); }
            @Override public void onRefreshDataSet(List<ChatRoom> datas) { results.add(datas); }
        });
        presenter.loadRooms("/v1/channel/all/chatroom/trending/", 1, "trending", true, false);
        List<ChatRoom> first = (List<ChatRoom>) await(1);
        // 23 rooms make a full first page of 20, headed by the highest id.
        assertEquals(20, first.size());
        assertEquals("300023", first.get(0).roomId);
        presenter.loadRooms("/v1/channel/all/chatroom/trending/", 2, "trending", false, false);
        List<ChatRoom> second = (List<ChatRoom>) await(2);
        // Page 2 holds the remaining 3, ending at the lowest id, 300001.
        assertEquals(3, second.size());
        assertEquals("300001", second.get(2).roomId);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void findsRoomsByNameOrDisplayId() throws Exception {
        SearchChatRoomsPresenter presenter = new SearchChatRoomsPresenter();
        presenter.attach(RuntimeEnvironment.getApplication(), new SearchChatRoomsMvpView() {
            @Override public void onSearchFailure() { results.add("failed"); }
            @Override public void onSearchSuccess(List<ChatRoom> list) { results.add(list); }
        });
        // Lower case "poetry" finds "Poetry night", so name matching ignores case.
        presenter.searchRooms("poetry");
        // The room's name from the backend surfaces in coverUrl.
        assertEquals("Poetry night", ((List<ChatRoom>) await(1)).get(0).coverUrl);
        // A display id also finds its room.
        presenter.searchRooms("300012");
        assertEquals("300012", ((List<ChatRoom>) await(2)).get(0).roomId);
        presenter.searchRooms("nothing like it");
        // No match still arrives through onSearchSuccess, as an empty list, not as a failure.
        assertEquals(0, ((List<ChatRoom>) await(3)).size());
    }
}
