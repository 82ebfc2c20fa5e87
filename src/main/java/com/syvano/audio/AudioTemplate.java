/*
 * Holds one audio template and passes it between Android components as a Parcelable, with identity
 * defined by its id. The instance initializer gives the text fields and user non-null defaults
 * before either constructor body runs. The Parcel path then overwrites only the six string fields,
 * so an unparcelled template keeps the fresh TGUser from the initializer.
 */
package com.syvano.audio;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.syvano.TGUser;

public class AudioTemplate implements Parcelable {
    public String id;
    public String title;
    public String subtitle;
    public String content;
    public String audioUrl;
    public String tag;
    public TGUser user;

    {
        id = "";
        title = "";
        subtitle = "";
        content = "";
        user = new TGUser();
        tag = "";
    }

    /**
     * Depends on user being non-null, as the initializer sets it, and checks only whether its id
     * is non-empty.
     */
    public boolean hasUser() {
        return !TextUtils.isEmpty(user.id);
    }

    public AudioTemplate() {
    }

    /**
     * Reads the strings in the order writeToParcel writes them; a null written for a field, such
     * as audioUrl, which has no default, comes back as null.
     */
    public AudioTemplate(Parcel in) {
        id = in.readString();
        title = in.readString();
        subtitle = in.readString();
        content = in.readString();
        audioUrl = in.readString();
        tag = in.readString();
    }

    public static final Creator<AudioTemplate> CREATOR = new Creator<AudioTemplate>() {
        @Override
        public AudioTemplate createFromParcel(Parcel in) {
            return new AudioTemplate(in);
        }

        @Override
        public AudioTemplate[] newArray(int size) {
            return new AudioTemplate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(content);
        dest.writeString(audioUrl);
        dest.writeString(tag);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof AudioTemplate) {
            // Templates match only by a non-empty id: two with id "a7" are equal, while two with
            // empty ids are equal only when they are the same object.
            return !TextUtils.isEmpty(id) && id.equals(((AudioTemplate) obj).id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: equal templates share a non-empty id and therefore its hash, and an
        // empty id falls back to the identity hash.
        return TextUtils.isEmpty(id) ? super.hashCode() : id.hashCode();
    }
}
