/*
 * Marker interface with no methods, accepted by LoadingDialog's factory and setter methods.
 */
package app.ui.dialog;

public interface LoadingCallback {
}
