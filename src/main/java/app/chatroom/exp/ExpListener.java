/*
 * Callbacks for experience total changes, level upgrades and experience updates.
 */
package app.chatroom.exp;

public interface ExpListener {
  void onExpChanged(long exp);

  void onExpLevelUpgrade(int level);

  void onExpUpdate(int exp);
}
