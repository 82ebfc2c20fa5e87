/*
 * StatusListener that ignores every status change it is given.
 */
package e.u.d0.listener.impl;

import e.u.d0.listener.StatusListener;

public class NoOpStatusListener implements StatusListener {
    @Override
    public void onStatusChanged(String peer, int newStatus) {
    }
}
