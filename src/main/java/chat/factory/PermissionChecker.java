/*
 * Declares a check for a permission and a way to request it.
 */
package chat.factory;

/**
 * 权限检查
 */
public interface PermissionChecker {
    boolean hasPermission();

    void requestPermission();
}
