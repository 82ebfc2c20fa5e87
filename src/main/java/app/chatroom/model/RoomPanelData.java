/*
 * Timeline entry for a room panel: a loose bag of display strings, user, gift, wish and activity
 * references plus an arbitrary data slot, told apart by a type code.
 */
package app.chatroom.model;

import app.gift.model.GiftInfo;
import app.timeline.TimelineItem;

import com.brivotec.domain.ChatActivities;
import com.brivotec.domain.ChatUser;
import com.brivotec.domain.Wish;

public class RoomPanelData extends TimelineItem {
    /**
     * Defaults to 4098 unless the int constructor sets another code; the string fields start empty
     * rather than null.
     */
    public int type = 4098;
    public String name = "";
    public String title = "";
    public String subtitle = "";
    public boolean pinned = false;
    public boolean closed = false;
    public String imageUrl = "";
    public String iconUrl = "";
    public String content = "";
    public String hint = "";
    public String tag = "";
    public String footer = "";
    public ChatUser user;
    public Object data;
    public GiftInfo giftBundle;
    public Wish wish;
    public int rank;
    public int position;
    public ChatActivities activities;

    public RoomPanelData() {
    }

    public RoomPanelData(int type) {
        this.type = type;
    }

    /**
     * Leaves type at its default.
     */
    public RoomPanelData(String name) {
        this.name = name;
    }
}
