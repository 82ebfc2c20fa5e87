package app.core.data.room;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The rooms that this user has locked with a passcode in this run of the app.
 */
public final class RoomLockStore {
    public static final Set<String> lockedRooms = Collections.synchronizedSet(new HashSet<>());

    public static void lockRoom(String roomId) {
        lockedRooms.add(roomId);
    }
}
