package app.kit.core.impl;

/**
 * The chat kit's default delegate; the app adds nothing to the kit's behaviour.
 */
public class DefaultKitDelegate {
}
