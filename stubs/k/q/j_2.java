// Stand-in for Kotlin's CollectionsKt (listOf of one element) under a shrunk name.
package k.q;

import java.util.List;

public class j_2 extends CollectionsKt {

    /** listOf(element) */
    public static <T> List<T> b(T element) {
        return listOf(element);
    }
}
