/*
 * Describes one mic seat in a chat room: its lock and mute state, join time, two separate indexes,
 * a host, a guest and the list of users on it.
 */
package app.chatroom.model;

import com.brivotec.domain.ChatUser;

import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MicSeatInfo {
    public boolean locked;
    public long joinTime;
    public ChatUser host;
    public ChatUser guest;
    public boolean muted;
    public int index;
    /**
     * Starts at -1 until setSeatIndex is called, unlike index, which starts at 0.
     */
    public int seatIndex = -1;
    public List<ChatUser> members = new ArrayList<>();

    public List<ChatUser> getMembers() {
        return members;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public ChatUser getHost() {
        return host;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public int getIndex() {
        return index;
    }

    public ChatUser getGuest() {
        return guest;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean containsUser(ChatUser chatUser) {
        // Returns false for an empty member list, a null user or a user without an id. Otherwise
        // it matches members by ChatUser.equals.
        if (CollectionUtils.isNotEmpty(members) && chatUser != null && chatUser.hasId()) {
            for (ChatUser user : members) {
                if (user.equals(chatUser)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMembers(List<ChatUser> members) {
        // When a host is already set, a one-member list also makes that member the guest. Lists of
        // any other size leave the guest as it was.
        if (members != null && members.size() == 1 && getHost() != null) {
            setGuest(members.get(0));
        }
        this.members = members;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    /**
     * The note is ignored and not kept.
     */
    public void setNote(String note) {
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setHost(ChatUser host) {
        this.host = host;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setGuest(ChatUser guest) {
        this.guest = guest;
    }
}
