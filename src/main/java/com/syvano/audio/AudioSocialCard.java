/*
 * Holds one audio card (owner, texts, audio link and a selection flag) and passes it between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel handle the same
 * five fields in the same order. A field added to or moved in one must be mirrored in the other,
 * or every later field is read from the wrong position.
 */
package com.syvano.audio;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.syvano.TGUser;

public class AudioSocialCard implements Parcelable {
    public TGUser user;
    public String title;
    public String description;
    public String audioUrl;
    public boolean selected;

    public AudioSocialCard() {

    }

    public AudioSocialCard(Parcel in) {
        // The TGUser class loader lets readParcelable rebuild the nested user; user is written
        // first, so it must also be read first.
        user = in.readParcelable(TGUser.class.getClassLoader());
        title = in.readString();
        description = in.readString();
        audioUrl = in.readString();
        // Reads back the int written by writeToParcel: 1 gives true and 0 gives false.
        selected = in.readInt() > 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild cards from a Parcel and to allocate
     * arrays of them.
     */
    public static final Creator<AudioSocialCard> CREATOR = new Creator<AudioSocialCard>() {
        @Override
        public AudioSocialCard createFromParcel(Parcel in) {
            return new AudioSocialCard(in);
        }

        @Override
        public AudioSocialCard[] newArray(int size) {
            return new AudioSocialCard[size];
        }
    };

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public TGUser getUser() {
        return user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * True only when title is neither null nor empty, so a card whose title was set to "" reports
     * no title.
     */
    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUser(TGUser user) {
        this.user = user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the class of user, which is what lets readParcelable in the
        // constructor recreate it.
        dest.writeParcelable(user, flags);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(audioUrl);
        dest.writeInt(selected ? 1 : 0);
    }
}
