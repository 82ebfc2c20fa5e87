/*
 * Pairs two chat rooms, left and right, under one id, and carries the pair through a Parcel.
 * writeToParcel writes the id and then each room as a nested Parcelable. RoomBattleRankCreator
 * reads them back in that order and uses this class's class loader to resolve ChatRoom. All three
 * fields are final and checked non-null in the constructor, and equality compares the id and both
 * rooms through their own equals.
 */
package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class RoomBattleRank implements Parcelable {
   public static final Parcelable.Creator CREATOR = new RoomBattleRank.RoomBattleRankCreator();
   public final String id;
   public final ChatRoom leftRoom;
   public final ChatRoom rightRoom;

   public RoomBattleRank(String id, ChatRoom leftRoom, ChatRoom rightRoom) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(leftRoom, "leftRoom");
      Intrinsics.checkNotNullParameter(rightRoom, "rightRoom");
      this.id = id;
      this.leftRoom = leftRoom;
      this.rightRoom = rightRoom;
   }

   public final ChatRoom getLeftRoom() {
      return this.leftRoom;
   }

   public final ChatRoom getRightRoom() {
      return this.rightRoom;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      parcel.writeString(this.id);
      // Both nested rooms are written with the flags the caller passed in.
      parcel.writeParcelable(this.leftRoom, flags);
      parcel.writeParcelable(this.rightRoom, flags);
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof RoomBattleRank) {
            RoomBattleRank other = (RoomBattleRank) o;
            if (Intrinsics.areEqual(this.id, other.id) && Intrinsics.areEqual(this.leftRoom, other.leftRoom) && Intrinsics.areEqual(this.rightRoom, other.rightRoom)) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      String id = this.id;
      int result = (id != null ? id.hashCode() : 0) * 31;
      ChatRoom left = this.leftRoom;
      result = (result + (left != null ? left.hashCode() : 0)) * 31;
      ChatRoom right = this.rightRoom;
      // The hash depends on ChatRoom.hashCode, so it agrees with equals only as far as ChatRoom
      // keeps its own equals and hashCode consistent.
      return result + (right != null ? right.hashCode() : 0);
   }

   @Override
   public String toString() {
      return "RoomBattleRank(id=" + this.id + ", leftRoom=" + this.leftRoom + ", rightRoom=" + this.rightRoom + ")";
   }

   public static final class RoomBattleRankCreator implements Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel in) {
         Intrinsics.checkNotNullParameter(in, "in");
         // The first readParcelable gives the left room and the second gives the right. Swapping
         // the order here or in writeToParcel would swap the sides without any error.
         return new RoomBattleRank(in.readString(), (ChatRoom) in.readParcelable(RoomBattleRank.class.getClassLoader()), (ChatRoom) in.readParcelable(RoomBattleRank.class.getClassLoader()));
      }

      @Override
      public final Object[] newArray(int size) {
         return new RoomBattleRank[size];
      }
   }
}
