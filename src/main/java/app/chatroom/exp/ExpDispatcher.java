/*
 * Fans experience events out to registered listeners through one shared, eagerly created instance.
 * It also remembers the last total passed to onExpChanged so getExp can report it later, with -1
 * meaning no total is known.
 */
package app.chatroom.exp;

import java.util.ArrayList;
import java.util.List;

// Forwards experience events to every registered listener.
public final class ExpDispatcher implements ExpListener {
  public static ExpDispatcher instance = new ExpDispatcher();
  public List<ExpListener> listeners = new ArrayList<>();
  /**
   * Last value from onExpChanged, reset to -1 when the last listener is removed; level and update
   * events leave it unchanged.
   */
  public long exp = -1;

  public static ExpDispatcher getInstance() {
    return instance;
  }

  @Override
  public void onExpChanged(long exp) {
    this.exp = exp;
    for (ExpListener listener : listeners) {
      listener.onExpChanged(exp);
    }
  }

  public void addListener(ExpListener listener) {
    // Null and already registered listeners are ignored, so each listener is called once per
    // event.
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public long getExp() {
    return this.exp;
  }

  public void removeListener(ExpListener listener) {
    listeners.remove(listener);
    if (listeners.isEmpty()) {
      this.exp = -1;
    }
  }

  @Override
  public void onExpLevelUpgrade(int level) {
    for (ExpListener listener : listeners) {
      listener.onExpLevelUpgrade(level);
    }
  }

  @Override
  public void onExpUpdate(int exp) {
    for (ExpListener listener : listeners) {
      listener.onExpUpdate(exp);
    }
  }
}
