/*
 * Represents an item identified solely by its key, carrying mutable display fields that play no
 * part in equality.
 */
package app.chatroom.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class KeyedItem {
    public final String key;
    public String label;
    public String icon;
    public String url;
    public String description;
    public long timestamp;

    public KeyedItem(@NonNull String key) {
        this.key = key;
    }

    public static KeyedItem of(String key) {
        return new KeyedItem(key);
    }

    /**
     * Compares keys only; label, icon, url, description and timestamp are ignored.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof KeyedItem) {
            return ((KeyedItem) obj).key.equals(this.key);
        }

        return false;
    }

    /**
     * A null or empty key hashes to 0, the same value an empty string's hash gives.
     */
    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(this.key)) {
            return 0;
        } else {
            return this.key.hashCode();
        }
    }
}
