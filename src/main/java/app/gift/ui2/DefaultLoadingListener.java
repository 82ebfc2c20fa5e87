/*
 * Empty LoadingListener that createWithHint supplies when no listener is given.
 */
package app.gift.ui2;

public class DefaultLoadingListener implements LoadingListener {

}
