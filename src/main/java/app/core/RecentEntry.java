/*
 * A recent key/value pair whose equality and hash depend only on the key, and whose natural order
 * puts newer timestamps first.
 */
package app.core;

import androidx.annotation.NonNull;

public class RecentEntry implements Comparable<RecentEntry> {

    public String key = "";
    public String value = "";
    public long timestamp;

    @Override
    public int compareTo(@NonNull RecentEntry o) {
        // Reversed order: an older entry sorts after a newer one.
        if (timestamp < o.timestamp) return 1;
        if (timestamp == o.timestamp) return 0;
        return -1;
    }

    @Override
    public boolean equals(Object obj) {
        return key.equals(((RecentEntry)obj).key);
    }

    @Override
    public int hashCode() {
        return (key != null ? key.hashCode() : 0);
    }
}
