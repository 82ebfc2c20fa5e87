/*
 * Immutable pair of two values, either of which may be null, with equality and hashing based on
 * the values.
 */
package apk.zip;

/**
 * Holder for two objects.
 *
 * @param <A> the type of the first object
 * @param <B> the type of the second object
 */
public final class Pair<A, B> {
    public final A first;
    public final B second;

    public Pair(A a, B b) {
        this.first = a;
        this.second = b;
    }

    public static <A, B> Pair<A, B> of(final A a, final B b) {
        return new Pair<A, B>(a, b);
    }

    public A getFirst() {
        return first;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only objects of exactly this class can be equal, and both fields are compared with
        // null-safe equals.
        if (o == null || !Pair.class.equals(o.getClass())) {
            return false;
        }
        Pair<A, B> pair = (Pair<A, B>) o;
        if (first != null ? !first.equals(pair.first) : pair.first != null) {
            return false;
        }
        if (second != null) {
            return second.equals(pair.second);
        } else {
            return pair.second == null;
        }
    }

    @Override
    public int hashCode() {
        // Null fields count as 0, so Pair.of(1, 2) hashes to 31 * 1 + 2 = 33 and Pair.of(null,
        // null) hashes to 0.
        int result = (first != null ? first.hashCode() : 0);
        result = 31 * result + (second != null ? second.hashCode() : 0);
        return result;
    }

}
