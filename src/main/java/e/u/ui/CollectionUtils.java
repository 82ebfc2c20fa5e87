/*
 * Answers emptiness for collections and maps through two isEmpty overloads; each isNotEmpty is the
 * negation of the matching overload.
 */
package e.u.ui;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness checks: a null collection or map counts as empty.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        // The null test comes first and short-circuits, so isEmpty() is never called on a null
        // reference.
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }
}
