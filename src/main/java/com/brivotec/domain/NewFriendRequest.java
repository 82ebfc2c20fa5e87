/*
 * Describes a friend request from a sender User to a receiver User, with message text, timestamp,
 * remark, note, image URLs and gifts, and carries it between Android components as a Parcelable.
 * Gifts travel as one JSON string: giftsToJson encodes each GiftInfo as a string element of a JSON
 * array, and parseGifts decodes that array back. The content type is derived from the gifts alone.
 */
package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivotec.user.domain.User;

import app.chat.support.GiftJson;
import app.gift.model.GiftInfo;
import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class NewFriendRequest implements Parcelable {
  public User receiver;
  public String content;
  public User sender;
  public long timestamp;
  public String remark;
  public String note;
  public List<String> imageUrls;
  public List<GiftInfo> gifts;

  public NewFriendRequest() {
    this.content = "";
    this.remark = "";
    this.note = "";
  }

  public NewFriendRequest(Parcel in) {
    this.content = "";
    this.remark = "";
    this.note = "";
    // Reads follow writeToParcel's order; the empty-string defaults above are overwritten, so a
    // string written as null comes back null.
    this.content = in.readString();
    this.sender = in.readParcelable(User.class.getClassLoader());
    this.receiver = in.readParcelable(User.class.getClassLoader());
    this.timestamp = in.readLong();
    this.remark = in.readString();
    this.note = in.readString();
    this.imageUrls = in.createStringArrayList();
    // After this step gifts is always a list, since parseGifts returns one even on bad input; a
    // request sent with no gifts arrives with an empty list.
    this.gifts = parseGifts(in.readString());
  }

  public final List<GiftInfo> parseGifts(String jsonStr) {
    // On any exception, such as malformed JSON, the stack trace is printed and the gifts decoded
    // before the failure are returned.
    List<GiftInfo> giftList = new ArrayList<>();
    try {
      JSONArray giftArray = new JSONArray(jsonStr);
      for (int i = 0; i < giftArray.length(); i++) {
        GiftInfo gift = GiftJson.fromJsonString(giftArray.optString(i));
        giftList.add(gift);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return giftList;
  }

  public final String giftsToJson() {
    // Each array element is the string form of one gift, not a nested object, matching parseGifts,
    // which reads elements with optString. With no gifts the result is "[]", which parses back to
    // an empty list.
    if (CollectionUtils.isNotEmpty(this.gifts)) {
      JSONArray giftArray = new JSONArray();
      for (GiftInfo gift : this.gifts) {
        giftArray.put(GiftJson.toJsonString(gift));
      }
      return giftArray.toString();
    }
    return "[]";
  }

  public GiftInfo getLastGift() {
    if (CollectionUtils.isNotEmpty(this.gifts)) {
      // Returns the final element of gifts, or null when there are none.
      return this.gifts.get(this.gifts.size() - 1);
    }
    return null;
  }

  public String getContentType() {
    // Ignores content and images: any gift at all makes the type gift.
    return hasGifts() ? "gift" : "text";
  }

  public boolean hasGifts() {
    return CollectionUtils.isNotEmpty(this.gifts);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public boolean hasImages() {
    return CollectionUtils.isNotEmpty(this.imageUrls);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.content);
    dest.writeParcelable(this.sender, flags);
    dest.writeParcelable(this.receiver, flags);
    dest.writeLong(this.timestamp);
    dest.writeString(this.remark);
    dest.writeString(this.note);
    dest.writeStringList(this.imageUrls);
    dest.writeString(this.giftsToJson());
  }

  public static final Parcelable.Creator<NewFriendRequest> CREATOR = new Parcelable.Creator<NewFriendRequest>() {
    @Override
    public NewFriendRequest createFromParcel(Parcel source) {
      return new NewFriendRequest(source);
    }

    @Override
    public NewFriendRequest[] newArray(int size) {
      return new NewFriendRequest[size];
    }
  };
}
