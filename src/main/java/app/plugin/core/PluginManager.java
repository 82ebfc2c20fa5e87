package app.plugin.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.plugin.core.defaults.DefaultPlugin;

/**
 * The plug-ins registered by the app's parts, in the order they were registered.
 */
public class PluginManager {

    public static final List<DefaultPlugin> plugins = new CopyOnWriteArrayList<>();

    public static void register(DefaultPlugin plugin) {
        plugins.add(plugin);
    }
}
