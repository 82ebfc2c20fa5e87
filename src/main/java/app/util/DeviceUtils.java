package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.DisplayMetrics;

import game.callback.GameSdk;

import e.u.ui.ClickGuard;

/**
 * Screen sizes, the click guard and the clipboard for the game platform's views; the game modes
 * and types its launcher tells apart.
 */
public final class DeviceUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen height less the status bar, the room a floating view may move in. */
    public static int getAvailableScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return metrics.heightPixels - (id > 0 ? context.getResources().getDimensionPixelSize(id) : 0);
    }

    /** True for a second click within the click guard's interval. */
    public static boolean isRapidClick() {
        return ClickGuard.isFastClick();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** A game type of 1: the game has a cp room. */
    public static boolean isFlagOne(int gameType) {
        return gameType == 1;
    }

    /** Game mode 1: a native (runtime) game. */
    public static boolean isStateOne(int gameMode) {
        return gameMode == 1;
    }

    /** Game mode 2: an H5 game kept on the device. */
    public static boolean isStateTwo(int gameMode) {
        return gameMode == 2;
    }

    /** Game mode 3: a game opened from its link. */
    public static boolean isStateThree(int gameMode) {
        return gameMode == 3;
    }

    /** Game mode 4: a cloud game. */
    public static boolean isStateFour(int gameMode) {
        return gameMode == 4;
    }

    /** True when the H5 game's files of this version are on the device. */
    public static boolean isSupported(int gameId, String gameVer) {
        return FileUtils.pathExists(FileUtils.getGameIndexPath(gameId, gameVer));
    }

    /** A debuggable build keeps its games in shared storage, where a tester can reach them. */
    public static boolean isTestBuild() {
        return (GameSdk.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
