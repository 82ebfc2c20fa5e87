/*
 * Holds one chat room's state as public fields that callers read and write directly, and moves it
 * between Android components as a Parcelable. The parcel constructor and writeToParcel must keep
 * the same field order, because each reads exactly what the other wrote. Identity rests on roomId
 * alone: equals, hashCode and isValidRoom all depend on it. The type checks compare the type
 * string with fixed values. copyFrom merges a refreshed room into an existing instance and keeps
 * its identity and owner data.
 */
package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import e.u.ui.JsonBuilder;

import java.util.Objects;

public class ChatRoom implements Parcelable {
    /**
     * Rebuilds rooms through the parcel constructor; newArray only allocates an array of nulls.
     */
    public static final Creator<ChatRoom> CREATOR = new Creator<ChatRoom>() {
        @Override
        public ChatRoom createFromParcel(Parcel parcel) {
            return new ChatRoom(parcel);
        }

        @Override
        public ChatRoom[] newArray(int i) {
            return new ChatRoom[i];
        }
    };
    public boolean isPlaying;
    public boolean isHot;
    public boolean isMicOn;
    public boolean isCameraOn;
    public boolean isAutoMatch;
    public boolean autoEnter;
    public boolean isRecording;
    public boolean isTop;
    public boolean isBlocked;
    public boolean isEnabled;
    public int status;
    public int level;
    public int seatCount;
    public int maxSeats;
    public int onlineCount;
    public int minLevel;
    public long createdSeconds;
    /**
     * String fields start empty rather than null, so a new room passes the TextUtils and equals
     * checks here; a null written to a parcel still comes back as null.
     */
    public String themeUrl = "";
    public String authToken = "";
    public String titleTag = "";
    public String subtitle = "";
    public ChatRoomGame gameInfo;
    public ChatRoomGame nextGameInfo;
    public String streamProvider = "";
    public String roomId = "";
    public String topic = "";
    public String name = "";
    public String announcement = "";
    public String tag = "";
    public String coverUrl = "";
    public String ownerId = "";
    public String ownerName = "";
    public String ownerAvatar = "";
    public String displayId = "";
    public String pinnedTag = "";
    public boolean locked = false;
    public String password = "";
    public String background = "";
    public String shareUrl = "";
    public String extra = "";
    /**
     * Defaults to talk, so a room from the no-arg constructor answers true to isTalkRoom and maps
     * to chatroom in getRoomTypeName.
     */
    public String type = "talk";
    public boolean recommended = false;
    public boolean muted;
    public boolean isFlagged;
    public int roomState = 0;
    /**
     * Null when absent; read it through getBattleInfo to get an empty default instead.
     */
    public RoomBattleInfo battleInfo;

    public ChatRoom() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or moving a
     * field on one side without the other shifts every later read. Each boolean travels as one
     * byte, and any nonzero byte means true.
     */
    public ChatRoom(Parcel parcel) {
        this.roomId = parcel.readString();
        this.name = parcel.readString();
        this.tag = parcel.readString();
        this.coverUrl = parcel.readString();
        this.ownerId = parcel.readString();
        this.ownerName = parcel.readString();
        this.ownerAvatar = parcel.readString();
        this.displayId = parcel.readString();
        this.pinnedTag = parcel.readString();
        this.locked = parcel.readByte() != 0;
        this.password = parcel.readString();
        this.background = parcel.readString();
        this.shareUrl = parcel.readString();
        this.recommended = parcel.readByte() != 0;
        this.onlineCount = parcel.readInt();
        this.muted = parcel.readByte() != 0;
        this.type = parcel.readString();
        this.status = parcel.readInt();
        this.extra = parcel.readString();
        this.isTop = parcel.readByte() != 0;
        this.isHot = parcel.readByte() != 0;
        this.isRecording = parcel.readByte() != 0;
        this.level = parcel.readInt();
        this.announcement = parcel.readString();
        this.themeUrl = parcel.readString();
        this.isBlocked = parcel.readByte() != 0;
        this.isAutoMatch = parcel.readByte() != 0;
        this.createdSeconds = parcel.readLong();
        this.authToken = parcel.readString();
        this.isPlaying = parcel.readByte() != 0;
        this.isEnabled = parcel.readByte() != 0;
        this.seatCount = parcel.readInt();
        this.isMicOn = parcel.readByte() != 0;
        this.isCameraOn = parcel.readByte() != 0;
        this.maxSeats = parcel.readInt();
        this.minLevel = parcel.readInt();
        // Nested objects are read with their own class loaders and come back null when null was
        // written.
        this.gameInfo = parcel.readParcelable(ChatRoomGame.class.getClassLoader());
        this.nextGameInfo = parcel.readParcelable(ChatRoomGame.class.getClassLoader());
        this.battleInfo = parcel.readParcelable(RoomBattleInfo.class.getClassLoader());
        this.titleTag = parcel.readString();
        this.subtitle = parcel.readString();
        this.isFlagged = parcel.readByte() != 0;
        this.streamProvider = parcel.readString();
        this.topic = parcel.readString();
        this.roomState = parcel.readInt();
    }

    /**
     * Null-safe: a room is valid only when it exists and has a non-empty roomId.
     */
    public static boolean isValidRoom(ChatRoom room) {
        return room != null && room.hasRoomId();
    }

    /**
     * A family's room: the parser keeps the room's family id in subtitle.
     */
    public boolean isFamilyRoom() {
        return !TextUtils.isEmpty(subtitle);
    }

    public boolean isFriendsMode() {
        return "friends".equals(type);
    }

    public String getCurrentGameName() {
        return this.gameInfo != null ? this.gameInfo.title : "";
    }

    public String getNextGameUrl() {
        return this.nextGameInfo != null ? this.nextGameInfo.gameUrl : "";
    }

    public int getAgeDays() {
        if (this.createdSeconds > 0) {
            // Integer division by 86400 truncates, so 200000 seconds gives 2; zero or negative
            // values return 0.
            return (int) (this.createdSeconds / (24 * 3600));
        }

        return 0;
    }

    public RoomBattleInfo getBattleInfo() {
        // When battleInfo is null, each call builds a fresh empty instance and does not store it,
        // so changes to it are lost unless it is assigned back, as copyFrom does.
        return this.battleInfo == null ? new RoomBattleInfo() : this.battleInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAnnouncement() {
        return announcement;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // A room without a roomId equals only itself, so blank rooms never merge in sets or list
        // lookups.
        if (TextUtils.isEmpty(roomId)) {
            return false;
        }

        if (!(other instanceof ChatRoom)) {
            return false;
        }

        // All other fields are ignored: two rooms with the same roomId but different names are
        // equal.
        return roomId.equals(((ChatRoom) other).roomId);
    }

    public String getRoomTypeName() {
        // Maps video to movie and talk to chatroom; any other type, such as game or friends,
        // yields an empty string.
        if ("video".equals(type)) {
            return "movie";
        } else if ("talk".equals(type)) {
            return "chatroom";
        } else {
            return "";
        }
    }

    public boolean isHighlighted() {
        return isHot || isPlaying;
    }

    public boolean isTalkRoom() {
        return "talk".equals(this.type);
    }

    @Override
    public int hashCode() {
        // Hashes roomId alone to stay consistent with equals; a null roomId hashes to a fixed
        // value.
        return Objects.hash(roomId);
    }

    public boolean isGameActive() {
        // Needs all three: a game-type room, a gameInfo, and a gameInfo whose appId and gameUrl
        // are both non-empty.
        return "game".equals(this.type) && gameInfo != null && gameInfo.isAvailable();
    }

    public boolean isVideoRoom() {
        return "video".equals(this.type);
    }

    public boolean isActive() {
        // Only status 1 counts as active; every other value, including the default 0, does not.
        return this.status == 1;
    }

    public boolean usesZego() {
        return "zego".equals(streamProvider);
    }

    public boolean hasRoomId() {
        return !TextUtils.isEmpty(this.roomId);
    }

    public void setBattleInfo(RoomBattleInfo roomBattleInfo) {
        this.battleInfo = roomBattleInfo;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setRoomState(int newState) {
        this.roomState = newState;
    }

    /**
     * Copies only a subset of fields. roomId, owner fields, password, authToken, seat and online counts
     * and nextGameInfo stay unchanged. gameInfo is shared by reference. Battle state is copied
     * into this room's battleInfo, which is created and stored first when missing. When the other
     * room has no battle info, the empty default from getBattleInfo supplies the values.
     */
    public void copyFrom(ChatRoom another) {
        this.coverUrl = another.coverUrl;
        this.name = another.name;
        this.pinnedTag = another.pinnedTag;
        this.isTop = another.isTop;
        this.isRecording = another.isRecording;
        this.isHot = another.isHot;
        this.isPlaying = another.isPlaying;
        this.setAnnouncement(another.getAnnouncement());
        this.themeUrl = another.themeUrl;
        this.topic = another.topic;
        this.isBlocked = another.isBlocked;
        this.isAutoMatch = another.isAutoMatch;
        this.createdSeconds = another.createdSeconds;
        this.isEnabled = another.isEnabled;
        this.isCameraOn = another.isCameraOn;
        this.isMicOn = another.isMicOn;
        this.maxSeats = another.maxSeats;
        this.minLevel = another.minLevel;
        // Copying type changes what isTalkRoom, isVideoRoom, isGameActive and getRoomTypeName
        // report for this room.
        this.type = another.type;
        this.gameInfo = another.gameInfo;
        this.battleInfo = getBattleInfo();
        this.battleInfo.setEnable(another.getBattleInfo().isEnable());
        this.battleInfo.setInviteEnable(another.getBattleInfo().isInviteEnable());
        this.battleInfo.setStatus(another.getBattleInfo().getStatus());
    }

    @NonNull
    @Override
    public String toString() {
        // Serializes only the identity and owner fields under snake_case keys; password, authToken
        // and every other field are left out of the output.
        JsonBuilder.JsonParamsBuilder builder = new JsonBuilder.JsonParamsBuilder();
        builder.put("room_id", roomId);
        builder.put("display_id", this.displayId);
        builder.put("level", level);
        builder.put("owner_id", ownerId);
        builder.put("owner_name", ownerName);
        builder.put("owner_avatar", ownerAvatar);
        builder.put("share_url", shareUrl);
        return builder.build().toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // Writes in the same order the parcel constructor reads; parcelable children are written
        // with the caller's flags.
        parcel.writeString(this.roomId);
        parcel.writeString(this.name);
        parcel.writeString(this.tag);
        parcel.writeString(this.coverUrl);
        parcel.writeString(this.ownerId);
        parcel.writeString(this.ownerName);
        parcel.writeString(this.ownerAvatar);
        parcel.writeString(this.displayId);
        parcel.writeString(this.pinnedTag);
        parcel.writeByte((byte) (this.locked ? 1 : 0));
        parcel.writeString(this.password);
        parcel.writeString(this.background);
        parcel.writeString(this.shareUrl);
        parcel.writeByte((byte) (this.recommended ? 1 : 0));
        parcel.writeInt(this.onlineCount);
        parcel.writeByte((byte) (this.muted ? 1 : 0));
        parcel.writeString(this.type);
        parcel.writeInt(this.status);
        parcel.writeString(this.extra);
        parcel.writeByte((byte) (this.isTop ? 1 : 0));
        parcel.writeByte((byte) (this.isHot ? 1 : 0));
        parcel.writeByte((byte) (this.isRecording ? 1 : 0));
        parcel.writeInt(this.level);
        parcel.writeString(this.announcement);
        parcel.writeString(this.themeUrl);
        parcel.writeByte((byte) (this.isBlocked ? 1 : 0));
        parcel.writeByte((byte) (this.isAutoMatch ? 1 : 0));
        parcel.writeLong(this.createdSeconds);
        parcel.writeString(this.authToken);
        parcel.writeByte((byte) (this.isPlaying ? 1 : 0));
        parcel.writeByte((byte) (this.isEnabled ? 1 : 0));
        parcel.writeInt(this.seatCount);
        parcel.writeByte((byte) (this.isMicOn ? 1 : 0));
        parcel.writeByte((byte) (this.isCameraOn ? 1 : 0));
        parcel.writeInt(this.maxSeats);
        parcel.writeInt(this.minLevel);
        parcel.writeParcelable(this.gameInfo, flag);
        parcel.writeParcelable(this.nextGameInfo, flag);
        parcel.writeParcelable(this.battleInfo, flag);
        parcel.writeString(this.titleTag);
        parcel.writeString(this.subtitle);
        parcel.writeByte((byte) (this.isFlagged ? 1 : 0));
        parcel.writeString(this.streamProvider);
        parcel.writeString(this.topic);
        parcel.writeInt(this.roomState);
    }
}
