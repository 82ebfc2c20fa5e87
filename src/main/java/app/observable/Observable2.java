/*
 * Keeps a list of Observer2 instances and passes each dispatched value to them one at a time,
 * stopping at the first observer that returns true to mark the value consumed. By default the
 * order is reversed, so the most recently added observer is asked first. Dispatch walks a copy
 * taken under the list lock, so observers can add or remove themselves during delivery without
 * disturbing the loop.
 */
package app.observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Observable2<T> {

    public final List<Observer2<T>> observers = new ArrayList<>();
    /**
     * 是否反向分发
     */
    public boolean reverseDispatch = true;

    public synchronized void dispatch(T data) {
        List<Observer2<T>> snapshot;
        synchronized (observers) {
            snapshot = new ArrayList<>(observers);
        }
        if (reverseDispatch) {
            // 反向分发
            for (int i = snapshot.size() - 1; i >= 0; i--) {
                // Example: with observers A, B and C added in that order, C is asked first; if B
                // returns true, A is never called.
                if (snapshot.get(i).onObservableChanged(data)) {
                    break;
                }
            }
        } else {
            for (Observer2<T> observer : snapshot) {
                if (observer.onObservableChanged(data)) {
                    break;
                }
            }
        }
    }

    public void addObserver(Observer2<T> observer) {
        if (observer == null) {
            return;
        }
        synchronized (observers) {
            // The check uses equals, so adding an equal observer a second time does nothing and a
            // single removeObserver call takes it out.
            if (observers.contains(observer)) {
                return;
            }
            observers.add(observer);
        }
    }

    public void removeObserver(Observer2<T> observer) {
        if (observer == null) {
            return;
        }
        synchronized (observers) {
            int index = observers.indexOf(observer);
            if (index != -1) {
                this.observers.remove(index);
            }
        }
    }
}
