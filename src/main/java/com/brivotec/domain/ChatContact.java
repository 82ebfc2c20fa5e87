/*
 * A parcelable, cloneable chat contact linking a user to a friend, with a remark, a type, a
 * timestamp, a last message and an unread count. Two contacts are the same when both their user
 * ids and their friend ids match, and contacts sort by timestamp. fromFriendRequest and create
 * both stamp the current time.
 */
package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.brivotec.user.domain.User;

public class ChatContact implements Comparable<ChatContact>, Parcelable, Cloneable {
  public static final Creator<ChatContact> CREATOR =
      new Creator<ChatContact>() {
        @Override
        public ChatContact createFromParcel(Parcel parcel) {
          return new ChatContact(parcel);
        }

        @Override
        public ChatContact[] newArray(int size) {
          return new ChatContact[size];
        }
      };
  public User friend;
  public String lastMessage;
  public String remark;
  public long timestamp;
  public int type;
  public User user;
  public int unreadCount;

  public ChatContact() {
    this.remark = "";
  }

  public ChatContact(Parcel parcel) {
    this.remark = "";
    this.user = (User) parcel.readParcelable(User.class.getClassLoader());
    this.friend = (User) parcel.readParcelable(User.class.getClassLoader());
    this.remark = parcel.readString();
    this.type = parcel.readInt();
    this.timestamp = parcel.readLong();
    this.lastMessage = parcel.readString();
  }

  public static ChatContact fromFriendRequest(NewFriendRequest request) {
    ChatContact contact = new ChatContact();
    // Direction matters for equals: a contact built this way equals one from create(sender,
    // receiver), not one from create(receiver, sender).
    contact.friend = request.receiver;
    contact.user = request.sender;
    contact.timestamp = System.currentTimeMillis();
    contact.remark = request.note;
    return contact;
  }

  public static ChatContact create(User user, User friend) {
    ChatContact contact = new ChatContact();
    contact.user = user;
    contact.friend = friend;
    contact.timestamp = System.currentTimeMillis();
    contact.remark = "";
    return contact;
  }

  // Newest contacts sort first.
  @Override
  public int compareTo(@NonNull ChatContact other) {
    // For timestamps 200 and 100, Long.compare(200, 100) is positive and its negation negative, so
    // the contact at 200 sorts before the one at 100.
    return -Long.compare(this.timestamp, other.timestamp);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // Object.clone makes a shallow copy, so the clone shares the same User objects.
    return super.clone();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (o != null && ChatContact.class == o.getClass()) {
      if (this.user != null && this.friend != null) {
        ChatContact other = (ChatContact) o;
        if (other.user != null && other.friend != null) {
          // Compares user ids first and then friend ids, so swapping user and friend gives a
          // different contact.
          return !this.user.id.equals(other.user.id) ? false : this.friend.id.equals(other.friend.id);
        } else {
          return false;
        }
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Combines the same two ids that equals compares, so equal contacts share a hash.
    return this.user.id.hashCode() * 31 + this.friend.id.hashCode();
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeParcelable(this.user, flags);
    parcel.writeParcelable(this.friend, flags);
    parcel.writeString(this.remark);
    parcel.writeInt(this.type);
    parcel.writeLong(this.timestamp);
    parcel.writeString(this.lastMessage);
  }
}
