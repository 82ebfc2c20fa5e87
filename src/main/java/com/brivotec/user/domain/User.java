/*
 * Holds a user's profile, account details and social counters, carries them between components as
 * a Parcel, and can be copied with clone. Badges are kept as a raw JSON string and parsed into
 * Badge objects only when getBadges is called. Equality and hashing use id together with
 * accountType, so two objects for the same account compare equal even when their profile fields
 * differ. The extras Bundle is final and is set by every constructor.
 */
package com.brivotec.user.domain;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.share.parser.BadgeParser;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class User implements Parcelable, Cloneable {
  public static final Creator<User> CREATOR = new Creator<User>() {
    @Override
    public User createFromParcel(Parcel source) {
      return new User(source);
    }

    @Override
    public User[] newArray(int size) {
      return new User[size];
    }
  };
  public String id = "";
  public String nickname = "";
  public String displayName = "";
  public String avatarUrl = "";
  public String name = "";
  public String avatar = "";
  public String gender = "";
  public String mobile = "";
  public String phone = "";
  public String country = "";

  public String language = "";
  public String region = "";
  public String timezone = "";

  public String accountType = "";

  public String email = "";

  public String did = "";
  public boolean verified = false;
  public boolean online = false;
  public String signature = "";

  public int followers;
  public int following;
  public int level;
  public int score;
  public int age;
  public boolean notifyEnabled = true;
  public boolean premium = false;
  public String avatarFrame;
  public String badgesJson = "";
  public String intro = "";
  public String birthday = "";
  public String displayId = "";
  public boolean eighteen;
  public boolean privacy;
  public String userAvatarOriginUrl = "";
  public String address = "";
  public int postCount;
  public boolean followed;
  public boolean defaultUserAvatar;
  public boolean defaultUserName;
  public String shareWebUrl = "";
  public String userBanReason = "";
  public String familyId = "";
  /**
   * The no-argument and id constructors start this Bundle empty; the Parcel constructor reads it
   * back from the stream.
   */
  public final Bundle extras;

  public User() {
    this.extras = new Bundle();
  }

  /**
   * Reads in the same order writeToParcel writes. Only some fields are in the stream, so name,
   * avatar, phone, postCount, followed, familyId and the other unwritten fields keep their initial
   * values after a round trip.
   */
  public User(Parcel parcel) {
    this.id = parcel.readString();
    this.nickname = parcel.readString();

    this.accountType = parcel.readString();
    this.avatarUrl = parcel.readString();
    this.email = parcel.readString();
    this.did = parcel.readString();

    this.gender = parcel.readString();
    this.mobile = parcel.readString();
    this.country = parcel.readString();
    this.language = parcel.readString();
    this.region = parcel.readString();
    this.timezone = parcel.readString();
    this.signature = parcel.readString();

    this.followers = parcel.readInt();
    this.following = parcel.readInt();
    this.level = parcel.readInt();
    this.online = parcel.readInt() == 1;
    this.verified = parcel.readInt() == 1;
    this.notifyEnabled = parcel.readInt() == 1;
    this.premium = parcel.readInt() == 1;
    this.avatarFrame = parcel.readString();

    this.badgesJson = parcel.readString();
    this.intro = parcel.readString();
    // Uses this class's loader so that app classes stored in extras can be rebuilt when
    // unparcelled.
    this.extras = parcel.readBundle(this.getClass().getClassLoader());
    this.age = parcel.readInt();
    this.birthday = parcel.readString();
    this.displayName = parcel.readString();
    this.score = parcel.readInt();
    // The transfer screen shows the id of the receiver that the transfer search hands on.
    this.displayId = parcel.readString();
  }

  public User(String id, String email) {
    this.id = id;
    this.email = email;
    this.extras = new Bundle();
  }

  /**
   * The name argument goes into nickname, not into the name field.
   */
  public User(String id, String name, String email) {
    this.id = id;
    this.nickname = name;
    this.email = email;
    this.extras = new Bundle();
  }

  public String getBadgesJson() {
    return badgesJson == null ? "" : badgesJson;
  }

  /**
   * super.clone copies field by field, so the clone shares the same extras Bundle with the
   * original, and changes to extras show in both.
   */
  @Override
  public User clone() {
    try {
      return (User) super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Parses badgesJson on each call. Empty input, malformed JSON or a null result from the parser
   * all give an empty list, which is immutable, so callers must copy it before adding to it.
   */
  public List<Badge> getBadges() {
    if (TextUtils.isEmpty(this.badgesJson)) {
      return Collections.emptyList();
    }

    List<Badge> badges = null;
    try {
      JSONArray jsonArray = new JSONArray(this.badgesJson);
      badges = BadgeParser.getInstance().parse(jsonArray);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    if (null == badges) {
      return Collections.emptyList();
    }

    return badges;
  }

  public boolean hasEmail() {
    return !TextUtils.isEmpty(email);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * A user counts as valid only with a non-empty id, mobile and accountType; email and nickname
   * are not checked.
   */
  public boolean isValid() {
    return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(accountType);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    User that = (User) o;

    // Matches on id and accountType only, the same two fields hashCode combines, so equal users
    // always get the same hash.
    return id.equals(that.id) && accountType.equals(that.accountType);
  }

  public boolean isAndroid() {
    return "android".equalsIgnoreCase(this.accountType);
  }

  public boolean isGirl() {
    return "girl".equalsIgnoreCase(this.gender);
  }

  /**
   * isGirl() under the name most callers use.
   */
  public boolean isFemale() {
    return isGirl();
  }

  @Override
  public int hashCode() {
    // Standard 31-multiplier combination; a null id or accountType contributes 0.
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + (accountType != null ? accountType.hashCode() : 0);
    return result;
  }

  public boolean hasId() {
    return !TextUtils.isEmpty(id);
  }

  @Override
  public String toString() {
    return "User{" +
           "id='" + id + '\'' +
           ", name='" + nickname + '\'' +
           ", accountType='" + accountType + '\'' +
           ", did='" + did + '\'' +
           ", extra=" + extras +
           '}';
  }

  /**
   * Writes the stream the Parcel constructor reads: strings first, then counters and flags as 1 or
   * 0 ints, then avatarFrame, badges, intro, extras and the later fields. Any change here must be
   * made there at the same position.
   */
  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(this.id);
    parcel.writeString(this.nickname);

    parcel.writeString(this.accountType);
    parcel.writeString(this.avatarUrl);
    parcel.writeString(this.email);
    parcel.writeString(this.did);

    parcel.writeString(this.gender);
    parcel.writeString(this.mobile);
    parcel.writeString(this.country);

    parcel.writeString(this.language);
    parcel.writeString(this.region);
    parcel.writeString(this.timezone);
    parcel.writeString(this.signature);

    parcel.writeInt(this.followers);
    parcel.writeInt(this.following);
    parcel.writeInt(this.level);
    parcel.writeInt(this.online ? 1 : 0);
    parcel.writeInt(this.verified ? 1 : 0);
    parcel.writeInt(this.notifyEnabled ? 1 : 0);
    parcel.writeInt(this.premium ? 1 : 0);
    parcel.writeString(this.avatarFrame);

    parcel.writeString(this.badgesJson);
    parcel.writeString(this.intro);
    parcel.writeBundle(this.extras);
    parcel.writeInt(this.age);
    parcel.writeString(this.birthday);
    parcel.writeString(this.displayName);
    parcel.writeInt(this.score);
    parcel.writeString(this.displayId);
  }
}
