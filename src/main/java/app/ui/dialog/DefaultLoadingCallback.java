/*
 * Empty LoadingCallback that createWithMessage passes when the caller supplies none.
 */
package app.ui.dialog;

public class DefaultLoadingCallback implements LoadingCallback {
}
