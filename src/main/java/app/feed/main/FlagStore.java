/*
 * Holds one-shot boolean flags keyed by string in a lazily created shared instance. consume
 * removes the entry while reading it, so a flag stored as true by put reads true at most once; a
 * missing key, a stored false or an empty key all read as false, and put ignores empty keys.
 */
package app.feed.main;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 外部传入的flag开关，用完即弃
 */
public final class FlagStore {
    public static volatile FlagStore instance;
    public final Map<String, Boolean> flags = new HashMap<>();

    public static FlagStore getInstance() {
        if (instance == null) {
            synchronized (FlagStore.class) {
                if (instance == null) {
                    instance = new FlagStore();
                }
            }
        }
        return instance;
    }

    public boolean consume(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        Boolean value = flags.remove(key);
        return value != null && value;
    }

    public void put(String key, boolean value) {
        if (!TextUtils.isEmpty(key)) {
            flags.put(key, value);
        }
    }

    public void clear() {
        flags.clear();
    }
}
