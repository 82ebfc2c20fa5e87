/*
 * Keeps an ordered list of rooms around the one the user picked, so neighbours can be browsed from
 * it. pickRoom fills the list from a caller's list and may fall back to a cached gaming or
 * trending list. requestNext asks for more rooms over EventBus using the current source tag.
 * onRoomsLoaded adds the loaded rooms only when their tag matches that source, and filterVisible
 * drops blocked rooms at every entry point.
 */
package app.chatroom.queue;

import android.text.TextUtils;

import com.brivotec.domain.ChatRoom;

import e.u.ui.CollectionUtils;
import app.push.model.StringHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RoomQueue {

    /**
     * This is a shared static instance, although the public constructor can also make separate
     * ones.
     */
    public static RoomQueue instance = new RoomQueue();

    public List<ChatRoom> rooms;
    public List<ChatRoom> trendingRooms;
    public List<ChatRoom> gamingRooms;

    public int position;
    public String source;

    /**
     * Set when a request is posted and cleared by pickRoom or by a matching onRoomsLoaded, so at
     * most one request is outstanding at a time.
     */
    public boolean requested;


    public static RoomQueue getInstance() {
        return instance;
    }

    public RoomQueue() {
        this.requested = false;
        this.source = "";
        this.position = 0;
        this.rooms = new ArrayList<>();

        this.trendingRooms = new ArrayList<>();
        this.gamingRooms = new ArrayList<>();
    }

    /**
     * Changes the caller's roomList, since it removes the picked room from it. Returns the picked
     * room, or the first fallback room when roomList is empty, or null if there is nothing to
     * pick.
     */
    public ChatRoom pickRoom(List<ChatRoom> roomList, int position, String source) {
        this.rooms.clear();
        this.requested = false;
        this.position = position;
        this.source = source;

        ChatRoom chatRoom = null;
        boolean rempvedIsGaming = false;
        if (CollectionUtils.isNotEmpty(roomList)) {
            // An out-of-range position makes List.remove throw here, before anything is inserted.
            chatRoom = roomList.remove(position);
            rempvedIsGaming = chatRoom.isGameActive();
            this.rooms.addAll(filterVisible(roomList));

            // Filtering can shrink the list, so position is clamped. For example, if 5 rooms at
            // position 4 leave 3 visible, position becomes 3 and the picked room lands at index 3.
            if (this.rooms.size() <= 0) {
                this.position = 0;
            } else if (this.position > this.rooms.size()) {
                this.position = this.rooms.size();
            }

            // The picked room is put back after filtering, so it stays in the list even when it is
            // blocked.
            this.rooms.add(this.position, chatRoom);
        }

        // too few rooms left: fall back to the cached gaming or trending list
        if (this.rooms.size() < 2 && !"trending".equals(source)) {
            if (rempvedIsGaming) {
                this.source = "gaming";
                this.rooms.addAll(gamingRooms);
            } else {
                this.source = "trending";
                this.rooms.addAll(trendingRooms);
            }

            // This runs only when roomList was empty; position 0 then points at the first fallback
            // room.
            if (chatRoom == null && this.rooms.size() > 0) {
                this.position = 0;
                chatRoom = this.rooms.get(0);
            }
        }
        return chatRoom;
    }


    /**
     * Returns a copy and empties the queue, which lets requestNext fire afterwards.
     */
    public List<ChatRoom> drainRooms() {
        List<ChatRoom> drained = new ArrayList<>(rooms);
        rooms.clear();

        return drained;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Posts a request only when none is pending, the queue is empty and a source is set. The
     * StringHolder carries that source so the answer can be matched in onRoomsLoaded.
     */
    public void requestNext() {
        if (requested) {
            return;
        }

        if (CollectionUtils.isNotEmpty(rooms)) {
            return;
        }

        if (TextUtils.isEmpty(source)) {
            return;
        }

        requested = true;
        EventBus.getDefault().post(new StringHolder(source));
    }

    /**
     * A null input gives an empty list, and the result is always a new list, never the input.
     */
    public final List<ChatRoom> filterVisible(List<ChatRoom> rooms) {
        List<ChatRoom> visible = new ArrayList<>();
        if (rooms == null) return visible;

        for (ChatRoom room : rooms) {
            if (!room.isBlocked) {
                visible.add(room);
            }
        }

        return visible;
    }

    public void setGamingRooms(List<ChatRoom> gamingRooms) {
        // Cleared first, so passing null or an empty list wipes the cache.
        this.gamingRooms.clear();
        if (CollectionUtils.isNotEmpty(gamingRooms)) {
            this.gamingRooms.addAll(filterVisible(gamingRooms));
        }
    }

    public void setTrendingRooms(List<ChatRoom> trendingRooms) {
        this.trendingRooms.clear();
        if (CollectionUtils.isNotEmpty(trendingRooms)) {
            this.trendingRooms.addAll(filterVisible(trendingRooms));
        }
    }

    /**
     * Results tagged with a different source are ignored and leave requested set. A matching empty
     * result still clears requested, so requestNext may post again.
     */
    public void onRoomsLoaded(List<ChatRoom> rooms, String source) {
        if (TextUtils.isEmpty(this.source)) {
            return;
        }

        if (!this.source.equals(source)) {
            return;
        }

        this.requested = false;
        if (CollectionUtils.isEmpty(rooms)) {
            return;
        }

        this.rooms.addAll(filterVisible(rooms));
    }
}
