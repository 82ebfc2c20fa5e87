/*
 * Immutable pair of a name and an integer count.
 */
package app.model;

public class StringIntPair {

    public final String name;
    public final int count;

    public StringIntPair(String name, int count) {
        this.name = name;
        this.count = count;
    }

}
