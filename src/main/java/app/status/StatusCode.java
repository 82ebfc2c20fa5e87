/*
 * Wraps an int status; the factories return a new instance each time, with -1 for failed, 1 for
 * succeeded and 2 for cached.
 */
package app.status;

public class StatusCode {

    public int value;

    public StatusCode(int value) {
        this.value = value;
    }

    public static StatusCode failed() {
        return new StatusCode(-1);
    }

    public static StatusCode cached() {
        return new StatusCode(2);
    }

    public static StatusCode succeeded() {
        return new StatusCode(1);
    }
}
