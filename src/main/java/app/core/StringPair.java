/*
 * Mutable pair of strings. toString prints second before first, so first "a" and second "b" give
 * "b_a".
 */
package app.core;

public class StringPair {

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String first, second;

    @Override
    public String toString() {
        return second + "_" +first;
    }
}
