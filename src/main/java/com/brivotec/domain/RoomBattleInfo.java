/*
 * Holds one room's battle settings (an id, two on/off flags, a status code and a score) and moves
 * them between Android components as a Parcel. writeToParcel and RoomBattleInfoCreator must keep
 * the same field order, because a Parcel carries values by position only. Equality and hashing
 * cover all five fields. The flags and status can be changed through setters, while id and score
 * are fixed once built.
 */
package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RoomBattleInfo implements Parcelable {
   /**
    * Android finds the Creator through this static field by its name when it rebuilds an instance
    * from a Parcel.
    */
   public static final Parcelable.Creator CREATOR = new RoomBattleInfo.RoomBattleInfoCreator();
   public final String id;
   public boolean enable;
   public boolean inviteEnable;
   public int status;
   public int score;

   public RoomBattleInfo(String id, boolean enable, boolean inviteEnable, int status, int score) {
      Intrinsics.checkNotNullParameter(id, "id");
      this.id = id;
      this.enable = enable;
      this.inviteEnable = inviteEnable;
      this.status = status;
      this.score = score;
   }

   // Every bit set in mask replaces the matching argument with its default value.
   public RoomBattleInfo(String id, boolean enable, boolean inviteEnable, int status, int score, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? "" : id, (mask & 2) != 0 ? false : enable, (mask & 4) != 0 ? false : inviteEnable,
              (mask & 8) != 0 ? -1 : status, (mask & 16) == 0 ? score : 0);
   }

   public final String getId() {
      return this.id;
   }

   public final boolean isEnable() {
      return this.enable;
   }

   public final void setEnable(boolean enable) {
      this.enable = enable;
   }

   public final boolean isInviteEnable() {
      return this.inviteEnable;
   }

   public final void setInviteEnable(boolean inviteEnable) {
      this.inviteEnable = inviteEnable;
   }

   public final int getStatus() {
      return this.status;
   }

   public final void setStatus(int status) {
      this.status = status;
   }

   public final int getScore() {
      return this.score;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      parcel.writeString(this.id);
      // Booleans travel as int 1 or 0, and createFromParcel turns any non-zero value it reads back
      // into true.
      parcel.writeInt(this.enable ? 1 : 0);
      parcel.writeInt(this.inviteEnable ? 1 : 0);
      parcel.writeInt(this.status);
      parcel.writeInt(this.score);
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof RoomBattleInfo) {
            RoomBattleInfo other = (RoomBattleInfo) o;
            if (Intrinsics.areEqual(this.id, other.id) && this.enable == other.enable && this.inviteEnable == other.inviteEnable && this.status == other.status && this.score == other.score) {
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
      // Each field is folded in with the multiply-by-31 scheme, so changing enable, inviteEnable
      // or status through a setter changes the hash. An instance used as a hashed key stops being
      // found after such a change.
      int result = (id != null ? id.hashCode() : 0) * 31;
      result = (result + (this.enable ? 1 : 0)) * 31;
      result = (result + (this.inviteEnable ? 1 : 0)) * 31;
      return (result + this.status) * 31 + this.score;
   }

   @Override
   public String toString() {
      return "RoomBattleInfo(id=" + this.id + ", isEnable=" + this.enable + ", isInviteEnable=" + this.inviteEnable + ", status=" + this.status + ", score=" + this.score + ")";
   }

   public RoomBattleInfo() {
      // Mask 31 sets all five bits, so every argument passed here is replaced. The result has id
      // "", both flags false, status -1 and score 0.
      this(null, false, false, 0, 0, 31, null);
   }

   public static final class RoomBattleInfoCreator implements Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel in) {
         Intrinsics.checkNotNullParameter(in, "in");
         // Arguments are evaluated left to right, so the four readInt calls take enable,
         // inviteEnable, status and score in the order writeToParcel wrote them.
         return new RoomBattleInfo(in.readString(), in.readInt() != 0, in.readInt() != 0, in.readInt(), in.readInt());
      }

      @Override
      public final Object[] newArray(int size) {
         return new RoomBattleInfo[size];
      }
   }
}
