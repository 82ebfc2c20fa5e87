package game.sdk.lib.base.util;

import game.callback.GameSdk;

/** The game SDK's resources, read through the context the SDK was started with. */
public final class ResourceUtils {

    public static String getString(int resId) {
        return GameSdk.getContext().getResources().getString(resId);
    }
}
