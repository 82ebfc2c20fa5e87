/*
 * Holds one group's profile (id, icon, name, tag, description, experience and its cap, member
 * count, invite code, pending request count) together with the current user's role and status in
 * it, and carries it between Android components as a Parcelable. Only the twelve scalar fields
 * take part in equals, hashCode, toString and parceling; members, applicants and the raw json
 * object stay with the one instance. The no-arg and id-only constructors go through the masked
 * constructor, and every path ends in the twelve-argument constructor, which also creates the two
 * empty user lists. FamilyCreator rebuilds an instance by reading the fields in exactly the order
 * writeToParcel writes them.
 */
package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvano.TGUser;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Family implements Parcelable {

  public String id;

  public String icon;

  public String name;

  public String desc;

  public String tag;

  public int exp;

  public int maxExp;

  public int count;

  public String inviteCode;

  public int newRequest;

  public int myRole;

  public String myStatus;

  /**
   * Starts as an empty ArrayList on every constructor path and is neither parceled nor compared,
   * so callers fill it after construction.
   */
  public List<TGUser> members;

  /**
   * Same lifecycle as members: created empty, not parceled, and ignored by equals and hashCode.
   */
  public List<TGUser> applicants;

  /**
   * Raw JSON kept alongside the parsed fields; hasChatRooms reads its chatrooms array. It is not
   * parceled, so a copy rebuilt by FamilyCreator has it null.
   */
  public JSONObject json;
  public static final Parcelable.Creator CREATOR = new FamilyCreator();

  public Family() {
    // 4095 sets all twelve mask bits, so every field takes its default of an empty string or zero.
    this(null, null, null, null, null, 0, 0, 0, null, 0, 0, null, 4095, null);
  }

  public Family(String id) {
    // 4094 is 4095 with bit 1 cleared, so only the given id is kept and the other eleven fields
    // take defaults.
    this(id, null, null, null, null, 0, 0, 0, null, 0, 0, null, 4094, null);
  }

  // Each bit set in mask replaces the matching argument with its default value.
  public Family(String id, String icon, String name, String tag, String desc, int exp, int maxExp, int count, String inviteCode, int newRequest, int myRole, String myStatus, int mask, DefaultConstructorMarker marker) {
    // Bits follow parameter order: 1 is id, 2 icon, 4 name, 8 tag, 16 desc, on up to 2048 for
    // myStatus. Strings default to "" and ints to 0, which also meets the primary constructor's
    // non-null checks on inviteCode and myStatus.
    this((mask & 1) != 0 ? "" : id, (mask & 2) != 0 ? "" : icon, (mask & 4) != 0 ? "" : name, (mask & 8) != 0 ? "" : tag, (mask & 16) != 0 ? "" : desc, (mask & 32) != 0 ? 0 : exp, (mask & 64) != 0 ? 0 : maxExp, (mask & 128) != 0 ? 0 : count, (mask & 256) != 0 ? "" : inviteCode, (mask & 512) != 0 ? 0 : newRequest, (mask & 1024) != 0 ? 0 : myRole, (mask & 2048) != 0 ? "" : myStatus);
  }

  public final void setMyStatus(String myStatus) {
    // Throws on null, matching the constructor's non-null check on myStatus; the plain string
    // setters here accept null.
    Intrinsics.checkNotNullParameter(myStatus, "<set-?>");
    this.myStatus = myStatus;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final void setNewRequest(int newRequest) {
    this.newRequest = newRequest;
  }

  public final void setJson(JSONObject json) {
    this.json = json;
  }

  public final void setTag(String tag) {
    this.tag = tag;
  }

  public final void updateFrom(Family family) {
    // Throws if family is null. Copies only the four display fields; id, counters, invite code,
    // role, status, both lists and json keep their current values.
    Intrinsics.checkNotNullParameter(family, "family");
    this.icon = family.icon;
    this.name = family.name;
    this.tag = family.tag;
    this.desc = family.desc;
  }

  public final int getCount() {
    return this.count;
  }

  public final String getDesc() {
    return this.desc;
  }

  public final int getExp() {
    return this.exp;
  }

  public final String getIcon() {
    return this.icon;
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
    // Identity returns true at once; otherwise all twelve scalar fields must match, with two null
    // strings counted as equal. members, applicants and json are ignored, so families with
    // different member lists can still be equal.
    if (this != obj) {
      return (obj instanceof Family) && Intrinsics.areEqual(this.id, ((Family) obj).id) && Intrinsics.areEqual(this.icon, ((Family) obj).icon) && Intrinsics.areEqual(this.name, ((Family) obj).name) && Intrinsics.areEqual(this.tag, ((Family) obj).tag) && Intrinsics.areEqual(this.desc, ((Family) obj).desc) && this.exp == ((Family) obj).exp && this.maxExp == ((Family) obj).maxExp && this.count == ((Family) obj).count && Intrinsics.areEqual(this.inviteCode, ((Family) obj).inviteCode) && this.newRequest == ((Family) obj).newRequest && this.myRole == ((Family) obj).myRole && Intrinsics.areEqual(this.myStatus, ((Family) obj).myStatus);
    }
    return true;
  }

  public final String getInviteCode() {
    return this.inviteCode;
  }

  public final List<TGUser> getMembers() {
    return this.members;
  }

  public final int getMyRole() {
    return this.myRole;
  }

  @Override
  public int hashCode() {
    // Mixes the same twelve fields that equals compares, so equal objects hash alike; a null
    // string contributes 0.
    String id = this.id;
    int idHash = 31 * (id != null ? id.hashCode() : 0);
    String icon = this.icon;
    int iconHash = 31 * (idHash + (icon != null ? icon.hashCode() : 0));
    String name = this.name;
    int nameHash = 31 * (iconHash + (name != null ? name.hashCode() : 0));
    String tag = this.tag;
    int tagHash = 31 * (nameHash + (tag != null ? tag.hashCode() : 0));
    String desc = this.desc;
    int hashCode = ((((((tagHash + (desc != null ? desc.hashCode() : 0)) * 31) + this.exp) * 31) + this.maxExp) * 31 + this.count) * 31;
    String inviteCode = this.inviteCode;
    int inviteHash = (((hashCode + (inviteCode != null ? inviteCode.hashCode() : 0)) * 31 + this.newRequest) * 31 + this.myRole) * 31;
    String myStatus = this.myStatus;
    return inviteHash + (myStatus != null ? myStatus.hashCode() : 0);
  }

  public final String getMyStatus() {
    return this.myStatus;
  }

  public final String getName() {
    return this.name;
  }

  public final int getNewRequest() {
    return this.newRequest;
  }

  public final JSONObject getJson() {
    return this.json;
  }

  public final String getTag() {
    return this.tag;
  }

  public final List<TGUser> getApplicants() {
    return this.applicants;
  }

  public final boolean hasChatRooms() {
    // True only when json is set and its chatrooms entry is an array with at least one element; a
    // missing key or a non-array value makes optJSONArray return null and the result false.
    JSONObject jsonObject = this.json;
    if (jsonObject == null) {
      return false;
    }
    Intrinsics.checkNotNull(jsonObject);
    JSONArray chatRooms = jsonObject.optJSONArray("chatrooms");
    return chatRooms != null && chatRooms.length() > 0;
  }

  public final boolean isApplying() {
    // Exact, case-sensitive match against the status string; null or any other value yields false.
    return Intrinsics.areEqual("applying", this.myStatus);
  }

  public final boolean isApproved() {
    return Intrinsics.areEqual("approved", this.myStatus);
  }

  public final boolean isIdEmpty() {
    // Treats null and the empty string alike, so a default-constructed Family counts as having no
    // id.
    String id = this.id;
    return id == null || id.length() == 0;
  }

  public final void setCount(int count) {
    this.count = count;
  }

  public final void setDesc(String desc) {
    this.desc = desc;
  }

  @Override
  public String toString() {
    // Shows the twelve scalar fields only; members, applicants and json are left out.
    return "Family(id=" + this.id + ", icon=" + this.icon + ", name=" + this.name + ", tag=" + this.tag + ", desc=" + this.desc + ", exp=" + this.exp + ", maxExp=" + this.maxExp + ", count=" + this.count + ", inviteCode=" + this.inviteCode + ", newRequest=" + this.newRequest + ", myRole=" + this.myRole + ", myStatus=" + this.myStatus + ")";
  }

  public final void setExp(int exp) {
    this.exp = exp;
  }

  public final void setIcon(String icon) {
    this.icon = icon;
  }

  public final void setId(String id) {
    this.id = id;
  }

  // The names most callers use for id, isIdEmpty, json and updateFrom.
  public final String getFamilyId() {
    return this.id;
  }

  public final void setFamilyId(String id) {
    this.id = id;
  }

  public final boolean isFamilyIdEmpty() {
    return isIdEmpty();
  }

  public final JSONObject getRoomInfo() {
    return this.json;
  }

  public final void setRoomInfo(JSONObject json) {
    this.json = json;
  }

  public final void copyProfileFrom(Family family) {
    // Delegates to updateFrom, so the same four fields are copied and a null argument throws.
    updateFrom(family);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The write order is the parcel format: FamilyCreator passes its reads as constructor
    // arguments in this same order, so a reordered or added field must change both sides together.
    Intrinsics.checkNotNullParameter(parcel, "parcel");
    parcel.writeString(this.id);
    parcel.writeString(this.icon);
    parcel.writeString(this.name);
    parcel.writeString(this.tag);
    parcel.writeString(this.desc);
    parcel.writeInt(this.exp);
    parcel.writeInt(this.maxExp);
    parcel.writeInt(this.count);
    parcel.writeString(this.inviteCode);
    parcel.writeInt(this.newRequest);
    parcel.writeInt(this.myRole);
    parcel.writeString(this.myStatus);
  }

  public final void setInviteCode(String inviteCode) {
    Intrinsics.checkNotNullParameter(inviteCode, "<set-?>");
    this.inviteCode = inviteCode;
  }

  public final void setMaxExp(int maxExp) {
    this.maxExp = maxExp;
  }

  public final void setMyRole(int myRole) {
    this.myRole = myRole;
  }

  public Family(String id, String icon, String name, String tag, String desc, int exp, int maxExp, int count, String inviteCode, int newRequest, int myRole, String myStatus) {
    // Only inviteCode and myStatus must be non-null; the other strings may be null, which equals,
    // hashCode and toString all handle.
    Intrinsics.checkNotNullParameter(inviteCode, "inviteCode");
    Intrinsics.checkNotNullParameter(myStatus, "myStatus");
    this.id = id;
    this.icon = icon;
    this.name = name;
    this.tag = tag;
    this.desc = desc;
    this.exp = exp;
    this.maxExp = maxExp;
    this.count = count;
    this.inviteCode = inviteCode;
    this.newRequest = newRequest;
    this.myRole = myRole;
    this.myStatus = myStatus;
    // Each instance gets its own mutable lists, so adding members or applicants to one family
    // never touches another's.
    this.members = new ArrayList<>();
    this.applicants = new ArrayList<>();
  }

  public static final class FamilyCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "in");
      // Java evaluates arguments left to right, so the reads consume the parcel in writeToParcel's
      // order. Because the constructor rejects a null inviteCode or myStatus, both must have been
      // written non-null.
      return new Family(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readString());
    }

    @Override
    public final Object[] newArray(int size) {
      return new Family[size];
    }
  }
}
