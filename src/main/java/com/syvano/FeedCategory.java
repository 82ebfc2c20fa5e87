/*
 * Holds a feed category with its name, key, display strings and a list of CateTag objects parsed
 * from a JSON array. setTags replaces the raw tagsJson and rebuilds tags through parseTags, and
 * getTag gives index access that falls back to the shared EMPTY_TAG. Equality and hashing use name
 * and key only. The Parcel constructor rebuilds tags by parsing the JSON text written by
 * writeToParcel.
 */
package com.syvano;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedCategory implements Parcelable, Cloneable {

    public String name;
    public String key;

    public String description;
    public String iconUrl;
    public String bannerUrl;
    public String extra;
    public int sortIndex;
    public int typeCode;
    /**
     * Final and filled in place: setTags clears and refills this same list, and getTags hands out
     * the live list, so a caller's changes alter the category.
     */
    public final List<CateTag> tags;

    public JSONArray tagsJson;
    public JSONObject rawJson;

    public String getTagsJson() {
        return tagsJson != null ? tagsJson.toString() : "[]";
    }

    public List<CateTag> getTags() {
        return tags;
    }

    /**
     * One shared instance returned by reference from getTag, so a change to it would show up for
     * every empty lookup.
     */
    public static final CateTag EMPTY_TAG;
    public static final Creator<FeedCategory> CREATOR;

    static {
        EMPTY_TAG = new CateTag("", "");
        CREATOR = new Creator<FeedCategory>() {
            public FeedCategory createFromParcel(Parcel source) {
                return new FeedCategory(source);
            }

            public FeedCategory[] newArray(int size) {
                return new FeedCategory[size];
            }
        };
    }

    /**
     * Every string starts as an empty string and both ints start at 0, so only name and key come
     * from the arguments.
     */
    public FeedCategory(String name, String key) {
        this.tags = new ArrayList();
        this.name = "";
        this.key = "";
        this.description = "";
        this.iconUrl = "";
        this.bannerUrl = "";
        this.extra = "";
        this.sortIndex = 0;
        this.typeCode = 0;
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        this.name = name;
        this.key = key;
    }

    public FeedCategory() {
        this.tags = new ArrayList();
        this.name = "";
        this.key = "";
        this.description = "";
        this.iconUrl = "";
        this.bannerUrl = "";
        this.extra = "";
        this.sortIndex = 0;
        this.typeCode = 0;
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Any index at or past the size returns EMPTY_TAG; with two tags, getTag(2) gives EMPTY_TAG.
     */
    public CateTag getTag(int index) {
        return index <= this.tags.size() - 1 ? this.tags.get(index) : EMPTY_TAG;
    }

    /**
     * Appends without clearing, so a second call duplicates the tags; setTags clears first.
     * Entries that are not objects are skipped. Example: [{"id":"a","title":"A","is_hot":true}, 3]
     * yields one tag with id a, isHot true, isRanking false and no image URL.
     */
    public final void parseTags() {
        if (this.tagsJson != null && this.tagsJson.length() > 0) {
            for (int i = 0; i < this.tagsJson.length(); ++i) {
                JSONObject jsonObject = this.tagsJson.optJSONObject(i);
                if (jsonObject != null) {
                    String title = jsonObject.optString("title");
                    CateTag tag = new CateTag(jsonObject.optString("id", ""), title);
                    tag.isRanking = jsonObject.optBoolean("is_ranking", false);
                    tag.isHot = jsonObject.optBoolean("is_hot", false);
                    JSONObject image = jsonObject.optJSONObject("image");
                    if (image != null) {
                        tag.imageUrl = image.optString("url");
                    }
                    this.tags.add(tag);
                }
            }
        }
    }

    public void setTags(JSONArray tagsJson) {
        this.tagsJson = tagsJson;
        this.tags.clear();
        this.parseTags();
    }

    public String getRawJson() {
        return this.rawJson != null ? this.rawJson.toString() : "{}";
    }

    @Override
    public FeedCategory clone() throws CloneNotSupportedException {
        return (FeedCategory) super.clone();
    }

    public boolean isFeaturedType() {
        return typeCode == 801;
    }

    /**
     * Null name or key matches only another null in the same field; other fields, including tags,
     * are ignored.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && FeedCategory.class == object.getClass()) {
            FeedCategory category = (FeedCategory) object;
            if (this.name != null) {
                if (!this.name.equals(category.name)) {
                    return false;
                }
            } else if (category.name != null) {
                return false;
            }

            if (this.key != null) {
                return this.key.equals(category.key);
            } else {
                return category.key == null;
            }
        } else {
            return false;
        }
    }

    /**
     * Combines the two fields equals compares as 31 * hash(name) + hash(key), with null counting
     * as 0.
     */
    public int hashCode() {
        int result = this.name != null ? this.name.hashCode() : 0;
        result = 31 * result + (this.key != null ? this.key.hashCode() : 0);
        return result;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Only name, key, tags and extra are parcelled. Description, icon and banner URLs,
     * sortIndex, typeCode and rawJson come back as defaults. A null tagsJson is written as "".
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.key);
        dest.writeString(this.tagsJson != null ? this.tagsJson.toString() : "");
        dest.writeString(this.extra);
    }

    /**
     * Reads in the order writeToParcel writes. If the tags text fails to parse, the exception is
     * printed and tags stays empty. extra is still read afterwards because the catch wraps only
     * the tags step.
     */
    public FeedCategory(Parcel in) {
        this.tags = new ArrayList();
        this.name = "";
        this.key = "";
        this.description = "";
        this.iconUrl = "";
        this.bannerUrl = "";
        this.extra = "";
        this.sortIndex = 0;
        this.typeCode = 0;
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        this.name = in.readString();
        this.key = in.readString();

        try {
            this.tagsJson = new JSONArray(in.readString());
            this.parseTags();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.extra = in.readString();
    }
}
