/*
 * A parcelable check-in task holding a name, a description, a total and a list of ChatCheckInItem
 * entries, the list being parcelled through ChatCheckInItem.CREATOR.
 */
package com.brivotec.domain;

import android.os.Parcel;
import android.os.Parcelable;

import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatCheckInTask implements Parcelable {
    public static final Parcelable.Creator<ChatCheckInTask> CREATOR = new Parcelable.Creator<ChatCheckInTask>() {
        @Override
        public ChatCheckInTask createFromParcel(Parcel parcel) {
            return new ChatCheckInTask(parcel);
        }

        @Override
        public ChatCheckInTask[] newArray(int i) {
            return new ChatCheckInTask[i];
        }
    };
    public String description;
    public List<ChatCheckInItem> items;
    public String name;
    public int total;

    public ChatCheckInTask() {
        this.name = "";
        this.description = "";
        this.items = new ArrayList<>();
    }

    public ChatCheckInTask(Parcel parcel) {
        this.name = "";
        this.description = "";
        this.items = new ArrayList<>();
        this.name = parcel.readString();
        this.description = parcel.readString();
        this.total = parcel.readInt();
        // Replaces the empty default list with the one rebuilt from the typed list that
        // writeToParcel wrote last.
        this.items = parcel.createTypedArrayList(ChatCheckInItem.CREATOR);
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Returns the live list, so a caller's changes alter this task's items.
     */
    public List<ChatCheckInItem> getItems() {
        return this.items;
    }

    public int getTotal() {
        return this.total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setItems(List<ChatCheckInItem> list) {
        // When CollectionUtils.isNotEmpty rejects the list, the current items stay as they are;
        // otherwise the elements are copied into the task's own list, so later changes to the
        // caller's list do not reach it.
        if (CollectionUtils.isNotEmpty(list)) {
            this.items.clear();
            this.items.addAll(list);
        }
    }

    public void setTotal(int i) {
        this.total = i;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeString(this.description);
        parcel.writeInt(this.total);
        // Written last so that it matches the read order name, description, total, items.
        parcel.writeTypedList(this.items);
    }
}
