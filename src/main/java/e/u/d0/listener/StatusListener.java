/*
 * Callback reporting that a peer's status changed to a new integer value.
 */
package e.u.d0.listener;

public interface StatusListener {
    void onStatusChanged(String peer, int newStatus);
}
