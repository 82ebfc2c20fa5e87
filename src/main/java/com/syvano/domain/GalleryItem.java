/*
 * Parcelable record of one media entry: a file path, an optional content URI, text, and integer
 * source and type codes. The factory methods set source to 1. The is-methods classify an item from
 * these two codes, and getMediaType turns the result into the "gif", "video" or "image" string.
 */
package com.syvano.domain;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

public class GalleryItem implements Parcelable {
    public int source;
    public int type;
    public String path = "";
    public Uri uri = Uri.EMPTY;
    public String text = "";

    public GalleryItem() {
    }

    public static GalleryItem createItem(int type, String path) {
        GalleryItem item = new GalleryItem();
        item.type = type;
        item.source = 1;
        item.path = path;
        return item;
    }

    /**
     * Reads fields in the same order writeToParcel writes them: source, type, path, text, uri.
     * Changing one order without the other corrupts the item.
     */
    public GalleryItem(Parcel in) {
        this.source = in.readInt();
        this.type = in.readInt();
        this.path = in.readString();
        this.text =in.readString();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
    }
    public static GalleryItem createItemWithUri(int type,String path, Uri uri) {
        GalleryItem item = new GalleryItem();
        item.type = type;
        item.source = 1;
        item.path = path;
        item.uri = uri;
        return item;
    }

    public static GalleryItem ofImage(String path) {
        GalleryItem item = new GalleryItem();
        item.type = 1;
        item.source = 1;
        item.path = path;
        return item;
    }

    public static GalleryItem ofVideo(String path) {
        GalleryItem item = new GalleryItem();
        item.type = 3;
        item.source = 1;
        item.path = path;
        return item;
    }

    public static final Creator<GalleryItem> CREATOR = new Creator<GalleryItem>() {
        @Override
        public GalleryItem createFromParcel(Parcel in) {
            return new GalleryItem(in);
        }

        @Override
        public GalleryItem[] newArray(int size) {
            return new GalleryItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the second-to-last path segment. For example, "/sdcard/DCIM/a.jpg" splits into "",
     * "sdcard", "DCIM", "a.jpg" and yields "DCIM", while a bare "a.jpg" yields "".
     */
    public String getParentFolderName() {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String[] segments = path.split(File.separator);
        if (segments.length >= 2) {
            return segments[segments.length - 2];
        }
        return "";
    }

    /**
     * Gif is tested first. Anything that is neither gif nor video, including edited items, reports
     * "image".
     */
    public String getMediaType() {
        if (isGif()) {
            return "gif";
        }
        return isVideo() ? "video" : "image";
    }

    public boolean isGif() {
        return this.type == 10 && this.source == 1;
    }

    public boolean isImage() {
        return this.type == 1 && this.source == 1;
    }

    public boolean isEdited() {
        return this.source == 2;
    }

    /**
     * Unlike isGif and isImage, this ignores source, so a type 3 item counts as video whatever its
     * source.
     */
    public boolean isVideo() {
        return this.type == 3;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.source);
        dest.writeInt(this.type);
        dest.writeString(this.path);
        dest.writeString(this.text);
        dest.writeParcelable(this.uri, 0);
    }
}
