/*
 * Shared Runnable that resets RoomPkManager; onMatchFailed posts it 300 ms after a match fails.
 */
package app.chatroom.battle;

final class HideWindowRunnable implements Runnable {
    public static final HideWindowRunnable INSTANCE = new HideWindowRunnable();

    private HideWindowRunnable() {

    }


    @Override
    public final void run() {
        RoomPkManager.INSTANCE.reset();
    }
}
