package e.u.ui;

/**
 * Drops rapid repeat taps. State is static, so one guard is shared by every caller in the process.
 */
public class ClickGuard {
    public static final long INTERVAL = 500;
    public static long lastClickTime;

    /**
     * True for a call within INTERVAL ms of the last accepted one; such a call does not move the
     * window, so steady taps every 400 ms pass every other time.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastClickTime) < INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
