package app.core.chat.room.presenter;

import android.content.Context;
import android.net.TrafficStats;

/**
 * Counts the network traffic (bytes received and sent by this app) used while a room is open:
 * started when the room view is set up, stopped when it is destroyed.
 */
public class FlowHelper {
    public long startBytes = -1;
    public long usedBytes;

    public void start(Context context) {
        startBytes = totalBytes(context);
        usedBytes = 0;
    }

    public void stop(Context context) {
        if (startBytes >= 0) {
            usedBytes = Math.max(0, totalBytes(context) - startBytes);
            startBytes = -1;
        }
    }

    public static long totalBytes(Context context) {
        int uid = context.getApplicationInfo().uid;
        return Math.max(0, TrafficStats.getUidRxBytes(uid)) + Math.max(0, TrafficStats.getUidTxBytes(uid));
    }
}
