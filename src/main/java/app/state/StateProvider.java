/*
 * Reports ready and busy flags and lets callers switch an active flag.
 */
package app.state;

public interface StateProvider {
    boolean isReady();

    boolean isBusy();

    void setActive(boolean active);
}
