/*
 * Holds one sticker element as an index, a type tag and a value. It has factories for the three
 * tags, a JSON form, and Parcelable support so it can be carried in a Bundle or Intent.
 */
package com.brivotec.camera.ui.domain;

import android.os.Parcel;
import android.os.Parcelable;

import e.u.ui.JsonBuilder;

import org.json.JSONObject;

public class StickerInfo implements Parcelable {
    public int index;
    public String type;
    public String value;

    public StickerInfo(int index, String type, String value) {
        this.type = type;
        this.value = value;
        this.index = index;
    }

    public StickerInfo(Parcel in) {
        index = in.readInt();
        type = in.readString();
        value = in.readString();
    }

    public static StickerInfo createImage(int index, String path) {
        return new StickerInfo(index, "image", path);
    }

    public static StickerInfo createText(int index, String text) {
        return new StickerInfo(index, "text", text);
    }

    public static StickerInfo createBorderImage(int index, String id) {
        return new StickerInfo(index, "borderImage", id);
    }

    public boolean isImage() {
        return "image".equalsIgnoreCase(type);
    }

    /**
     * The value goes under id for the image and borderImage types, matched ignoring case, and
     * under text for any other type. For example, createText(0, "hi") gives
     * {"type":"text","text":"hi"}, and createImage(1, p) gives {"type":"image","id":p}.
     */
    public JSONObject toJson() {
        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.create();
        builder.put("type", type);
        String key = "text";
        if (isImage() || "borderImage".equalsIgnoreCase(type)) {
            key = "id";
        }

        builder.put(key, value);
        return builder.build();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && StickerInfo.class == obj.getClass()) {
            StickerInfo that = (StickerInfo) obj;
            if (index != that.index) {
                return false;
            } else if (type != null ? !type.equals(that.type) : that.type != null) {
                return false;
            } else {
                return value != null ? value.equals(that.value) : that.value == null;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = index;

        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);

        return result;
    }

    public static final Creator<StickerInfo> CREATOR = new Creator<StickerInfo>() {
        @Override
        public StickerInfo createFromParcel(Parcel in) {
            return new StickerInfo(in);
        }

        @Override
        public StickerInfo[] newArray(int size) {
            return new StickerInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(type);
        dest.writeString(value);
    }
}
