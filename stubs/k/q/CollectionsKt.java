// Stand-in for Kotlin's kotlin.collections.CollectionsKt under its shrunk package: hands on to the served kotlin-stdlib.
package k.q;

import java.util.List;

public class CollectionsKt {

    public static <T> List<T> emptyList() {
        return kotlin.collections.CollectionsKt.emptyList();
    }

    public static <T> List<T> listOf(T element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }
}
