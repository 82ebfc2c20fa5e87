package app.kit.core;

import app.kit.core.impl.DefaultKitDelegate;

/**
 * The chat kit's process-wide settings: the delegate that ChatManager installs.
 */
public class KitConfig {
    public static DefaultKitDelegate delegate;

    public static void setDelegate(DefaultKitDelegate kitDelegate) {
        delegate = kitDelegate;
    }
}
