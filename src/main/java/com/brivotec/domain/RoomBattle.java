/*
 * Describes a battle between the current chat room and an opposing room: status, match mode,
 * countdown, duration, inviter count, winner id, both rooms and each room's top users. All fields
 * are final and checked non-null in the constructor, and the masked constructor supplies the
 * defaults for the no-arg form. equals, hashCode and toString cover all eleven fields. Parceling
 * writes the scalars, then both rooms, then the two user lists as size-prefixed runs, which
 * RoomBattleCreator reads back in the same order.
 */
package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RoomBattle implements Parcelable {

  public final String id;

  /**
   * Defaults to -100 in the no-argument form.
   */
  public final int status;

  /**
   * Defaults to "random" in the no-argument form.
   */
  public final String matchMode;

  public final int countdown;

  public final int battleDuration;

  public final int inviterCount;

  public final String winnerId;

  public final ChatRoom curRoom;

  public final ChatRoom battleRoom;

  /**
   * Stored by reference; the no-argument form uses an immutable empty list, so adding to it throws
   * UnsupportedOperationException.
   */
  public final List<ChatUser> curRoomTopUser;

  public final List<ChatUser> battleRoomTopUser;
  public static final Parcelable.Creator CREATOR = new RoomBattleCreator();

  public RoomBattle() {
    // 2047 sets all eleven mask bits, so every field takes its default.
    this(null, 0, null, 0, 0, 0, null, null, null, null, null, 2047, null);
  }

  // Each bit set in mask replaces the matching argument with its default value.
  public RoomBattle(String id, int status, String matchMode, int countdown, int battleDuration, int inviterCount, String winnerId, ChatRoom curRoom, ChatRoom battleRoom, List curRoomTopUser, List battleRoomTopUser, int mask, DefaultConstructorMarker marker) {
    // Bits follow parameter order, from 1 for id to 1024 for battleRoomTopUser. Defaults are an
    // empty id and winnerId, status -100, matchMode "random", zero counters, a new ChatRoom for
    // each room and immutable empty lists, so every default battle gets its own two ChatRoom
    // objects.
    this((mask & 1) != 0 ? "" : id, (mask & 2) != 0 ? -100 : status, (mask & 4) != 0 ? "random" : matchMode, (mask & 8) != 0 ? 0 : countdown, (mask & 16) != 0 ? 0 : battleDuration, (mask & 32) != 0 ? 0 : inviterCount, (mask & 64) != 0 ? "" : winnerId, (mask & 128) != 0 ? new ChatRoom() : curRoom, (mask & 256) != 0 ? new ChatRoom() : battleRoom, (mask & 512) != 0 ? Collections.emptyList() : curRoomTopUser, (mask & 1024) != 0 ? Collections.emptyList() : battleRoomTopUser);
  }

  public final ChatRoom getBattleRoom() {
    return this.battleRoom;
  }

  public final int getCountdown() {
    return this.countdown;
  }

  public final ChatRoom getCurRoom() {
    return this.curRoom;
  }

  public final List<ChatUser> getCurRoomTopUser() {
    return this.curRoomTopUser;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public final String getId() {
    return this.id;
  }

  @Override
  public boolean equals(Object obj) {
    if (this != obj) {
      // Identity returns true at once; otherwise all eleven fields must match, with rooms and
      // lists compared through their own equals, so the result depends on how ChatRoom and
      // ChatUser define equality.
      return (obj instanceof RoomBattle) && Intrinsics.areEqual(this.id, ((RoomBattle) obj).id) && this.status == ((RoomBattle) obj).status && Intrinsics.areEqual(this.matchMode, ((RoomBattle) obj).matchMode) && this.countdown == ((RoomBattle) obj).countdown && this.battleDuration == ((RoomBattle) obj).battleDuration && this.inviterCount == ((RoomBattle) obj).inviterCount && Intrinsics.areEqual(this.winnerId, ((RoomBattle) obj).winnerId) && Intrinsics.areEqual(this.curRoom, ((RoomBattle) obj).curRoom) && Intrinsics.areEqual(this.battleRoom, ((RoomBattle) obj).battleRoom) && Intrinsics.areEqual(this.curRoomTopUser, ((RoomBattle) obj).curRoomTopUser) && Intrinsics.areEqual(this.battleRoomTopUser, ((RoomBattle) obj).battleRoomTopUser);
    }
    return true;
  }

  public final int getInviterCount() {
    return this.inviterCount;
  }

  public final String getMatchMode() {
    return this.matchMode;
  }

  public final String getWinnerId() {
    return this.winnerId;
  }

  @Override
  public int hashCode() {
    // Mixes the same eleven fields as equals, in the same order, multiplying by 31 at each step,
    // so equal battles hash alike as long as the rooms and lists hash in line with their equals.
    String id = this.id;
    int idHash = ((id != null ? id.hashCode() : 0) * 31 + this.status) * 31;
    String matchMode = this.matchMode;
    int modeHash = ((((idHash + (matchMode != null ? matchMode.hashCode() : 0)) * 31 + this.countdown) * 31 + this.battleDuration) * 31 + this.inviterCount) * 31;
    String winnerId = this.winnerId;
    int winnerHash = (modeHash + (winnerId != null ? winnerId.hashCode() : 0)) * 31;
    ChatRoom curRoom = this.curRoom;
    int curRoomHash = (winnerHash + (curRoom != null ? curRoom.hashCode() : 0)) * 31;
    ChatRoom battleRoom = this.battleRoom;
    int battleRoomHash = (curRoomHash + (battleRoom != null ? battleRoom.hashCode() : 0)) * 31;
    List<ChatUser> list = this.curRoomTopUser;
    int curTopHash = 31 * (battleRoomHash + (list != null ? list.hashCode() : 0));
    List<ChatUser> list2 = this.battleRoomTopUser;
    return curTopHash + (list2 != null ? list2.hashCode() : 0);
  }

  public final boolean hasId() {
    // TextUtils.isEmpty is true for null or empty, so the default battle, whose id is "", reports
    // no id.
    return !TextUtils.isEmpty(this.id);
  }

  @Override
  public String toString() {
    return "RoomBattle(id=" + this.id + ", status=" + this.status + ", matchMode=" + this.matchMode + ", countdown=" + this.countdown + ", battleDuration=" + this.battleDuration + ", inviterCount=" + this.inviterCount + ", winnerId=" + this.winnerId + ", curRoom=" + this.curRoom + ", battleRoom=" + this.battleRoom + ", curRoomTopUser=" + this.curRoomTopUser + ", battleRoomTopUser=" + this.battleRoomTopUser + ")";
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    Intrinsics.checkNotNullParameter(parcel, "parcel");
    // Write order is the parcel format read by RoomBattleCreator: id, status, mode, countdown,
    // duration, inviter count, winner, current room, battle room, then the two user lists.
    parcel.writeString(this.id);
    parcel.writeInt(this.status);
    parcel.writeString(this.matchMode);
    parcel.writeInt(this.countdown);
    parcel.writeInt(this.battleDuration);
    parcel.writeInt(this.inviterCount);
    parcel.writeString(this.winnerId);
    // writeParcelable stores the room's class name so readParcelable can find the matching
    // creator.
    parcel.writeParcelable(this.curRoom, flags);
    parcel.writeParcelable(this.battleRoom, flags);
    Collection<ChatUser> curTopUsers = this.curRoomTopUser;
    // Each list is written as its size and then its users, so an empty list costs a single 0.
    parcel.writeInt(curTopUsers.size());
    for (ChatUser chatUser : curTopUsers) {
      parcel.writeParcelable(chatUser, flags);
    }
    Collection<ChatUser> battleTopUsers = this.battleRoomTopUser;
    parcel.writeInt(battleTopUsers.size());
    Iterator<ChatUser> it = battleTopUsers.iterator();
    while (it.hasNext()) {
      parcel.writeParcelable(it.next(), flags);
    }
  }

  public static final class RoomBattleCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "in");
      String id = parcel.readString();
      int status = parcel.readInt();
      String matchMode = parcel.readString();
      int countdown = parcel.readInt();
      int battleDuration = parcel.readInt();
      int inviterCount = parcel.readInt();
      String winnerId = parcel.readString();
      // RoomBattle's class loader resolves the ChatRoom and ChatUser classes named in the parcel.
      ChatRoom curRoom = (ChatRoom) parcel.readParcelable(RoomBattle.class.getClassLoader());
      ChatRoom battleRoom = (ChatRoom) parcel.readParcelable(RoomBattle.class.getClassLoader());
      int curTopUserCount = parcel.readInt();
      // Presized from the count; a count of 0 skips the loop and yields an empty list.
      ArrayList curRoomTopUser = new ArrayList(curTopUserCount);
      while (curTopUserCount != 0) {
        curRoomTopUser.add((ChatUser) parcel.readParcelable(RoomBattle.class.getClassLoader()));
        curTopUserCount--;
      }
      int battleTopUserCount = parcel.readInt();
      ArrayList battleRoomTopUser = new ArrayList(battleTopUserCount);
      while (battleTopUserCount != 0) {
        battleRoomTopUser.add((ChatUser) parcel.readParcelable(RoomBattle.class.getClassLoader()));
        battleTopUserCount--;
      }
      // The constructor rejects null strings, rooms and lists; anything written from a constructed
      // RoomBattle satisfies this, since its references were checked non-null.
      return new RoomBattle(id, status, matchMode, countdown, battleDuration, inviterCount, winnerId, curRoom, battleRoom, curRoomTopUser, battleRoomTopUser);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
      return new RoomBattle[size];
    }
  }

  public RoomBattle(String id, int status, String matchMode, int countdown, int battleDuration, int inviterCount, String winnerId, ChatRoom curRoom, ChatRoom battleRoom, List<? extends ChatUser> curRoomTopUser, List<? extends ChatUser> battleRoomTopUser) {
    // With every field final, these checks keep each reference field non-null for the object's
    // whole life.
    Intrinsics.checkNotNullParameter(id, "id");
    Intrinsics.checkNotNullParameter(matchMode, "matchMode");
    Intrinsics.checkNotNullParameter(winnerId, "winnerId");
    Intrinsics.checkNotNullParameter(curRoom, "curRoom");
    Intrinsics.checkNotNullParameter(battleRoom, "battleRoom");
    Intrinsics.checkNotNullParameter(curRoomTopUser, "curRoomTopUser");
    Intrinsics.checkNotNullParameter(battleRoomTopUser, "battleRoomTopUser");
    this.id = id;
    this.status = status;
    this.matchMode = matchMode;
    this.countdown = countdown;
    this.battleDuration = battleDuration;
    this.inviterCount = inviterCount;
    this.winnerId = winnerId;
    this.curRoom = curRoom;
    this.battleRoom = battleRoom;
    // Lists are stored without copying, so later changes to a caller's mutable list show through
    // this object.
    this.curRoomTopUser = (List<ChatUser>) curRoomTopUser;
    this.battleRoomTopUser = (List<ChatUser>) battleRoomTopUser;
  }
}
