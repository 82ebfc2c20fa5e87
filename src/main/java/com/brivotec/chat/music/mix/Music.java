package com.brivotec.chat.music.mix;

import java.util.Objects;

/**
 * A local song for the room's music mixing: what the scan of the device found, or an entry of the
 * saved play list. Two entries are the same song when their file paths are equal. The flags are
 * the list screen's state: checked for adding, current for playing, added to the play list.
 */
public class Music {
    public String name;
    public String author;
    public String duration;
    public String path;
    public boolean checked;
    public boolean current;
    public boolean added;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Music && Objects.equals(path, ((Music) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
