// Stand-in for Kotlin's CollectionsKt (listOf, emptyList) under a shrunk name.
package k.q;

import java.util.List;

public class k_2 extends CollectionsKt {

    /** emptyList() */
    public static <T> List<T> f() {
        return emptyList();
    }

    /** listOf(elements) */
    @SafeVarargs
    public static <T> List<T> h(T... elements) {
        return listOf(elements);
    }
}
