/*
 * Maps integer player state codes to fixed names, and other classes use the same numbering for
 * their state switches.
 */
package video.player;

public final class PlayerStateNames {

    public static String stateName(int state) {
        // Codes 1 and 2 share PREPARING. Any unlisted code, such as 9 or -3, falls through to the
        // default name.
        switch (state) {
            case -1:
                return "ERROR";
            case 0:
                return "IDLE";
            case 1:
            case 2:
                return "PREPARING";
            case 3:
                return "PLAYING";
            case 4:
                return "PAUSED";
            case 5:
                return "BUFFERING_PLAYING";
            case 6:
                return "BUFFERING_PAUSED";
            case 7:
                return "BUFFERING";
            case 8:
                return "COMPLETED";
            case -2:
                return "VIDEO_CUED";
            default:
                return "UNKOWN";
        }
    }
}
