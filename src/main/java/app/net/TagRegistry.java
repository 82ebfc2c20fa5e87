package app.net;

import java.util.HashSet;
import java.util.Set;

/**
 * The screens that hold the room connection open ("room", "game"): ConnectionManager.close() only
 * closes it once none is left.
 */
public class TagRegistry {

    public static final TagRegistry INSTANCE = new TagRegistry();

    public final Set<String> tags = new HashSet<>();

    public static TagRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void addTag(String tag) {
        tags.add(tag);
    }

    public synchronized void removeTag(String tag) {
        tags.remove(tag);
    }

    public synchronized boolean isEmpty() {
        return tags.isEmpty();
    }
}
