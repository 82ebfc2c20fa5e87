/*
 * Passes send-type changes to every registered GiftCountListener; GiftSendData.setSendType calls
 * dispatch synchronously.
 */
package app.gift.event;

import app.gift.model.GiftSendData;

import java.util.Vector;

public class GiftEventDispatcher {

    public static final GiftEventDispatcher instance = new GiftEventDispatcher();

    public final Vector<GiftCountListener> listeners;

    public static GiftEventDispatcher getInstance() {
        return instance;
    }

    public GiftEventDispatcher() {
        listeners = new Vector<>();
    }


    public void dispatch(GiftSendData sendData) {
        Object[] listenerArray;
        synchronized (this) {
            // The snapshot is taken under the lock, so the listener list can change while
            // callbacks are running.
            listenerArray = listeners.toArray();
        }

        if (listenerArray != null) {
            try {
                int n = listenerArray.length - 1;
                // Listeners are called newest first. An exception from one listener ends the loop,
                // so the listeners registered before it miss that record.
                for (int i = n; i >= 0; i--) {
                    ((GiftCountListener) listenerArray[i]).onCount(sendData, sendData.getSendType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
