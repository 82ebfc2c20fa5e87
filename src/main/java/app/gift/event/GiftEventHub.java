/*
 * Broadcasts gift send records to registered GiftEventListener instances. Each listener is added
 * at most once. Adding, removing and snapshotting the list all happen under the hub's own lock.
 * dispatch copies the list under that lock and then calls the listeners outside it, newest first,
 * so a listener can unregister itself during a callback without disturbing the loop.
 */
package app.gift.event;

import app.gift.model.GiftInfo;
import app.gift.model.GiftSendData;

import java.util.Vector;

public class GiftEventHub {

    public static final GiftEventHub instance = new GiftEventHub();

    public static GiftEventHub getInstance() {
        return instance;
    }

    public final Vector<GiftEventListener> listeners;

    public GiftEventHub() {
        listeners = new Vector<>();
    }

    public synchronized void addListener(GiftEventListener listener) {
        // Duplicate registrations are ignored, so each listener gets at most one call per
        // dispatch.
        if (listener != null && !listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public void dispatch(GiftSendData sendData) {
        Object[] listenerArray;

        synchronized (this) {
            listenerArray = listeners.toArray();
        }

        if (listenerArray != null) {
            try {
                int n = listenerArray.length - 1;
                for (int i = n; i >= 0; i--) {
                    GiftInfo gift = sendData.getGift();
                    // A record whose id is -1, the GiftSendData default, produces onFinished
                    // instead of onGiftEvent. For example, a record with id 5 reaches onGiftEvent
                    // with its gift.
                    if (sendData.getId() != -1) {
                        ((GiftEventListener) listenerArray[i]).onGiftEvent(gift, sendData);
                    } else {
                        ((GiftEventListener) listenerArray[i]).onFinished();
                    }
                }
            } catch (Exception e) {
                // A throwing listener ends the loop, so the listeners registered before it are
                // skipped for this record.
                e.printStackTrace();
            }
        }
    }

    public synchronized void removeListener(GiftEventListener listener) {
        if (listener != null) {
            listeners.removeElement(listener);
        }
    }

}
