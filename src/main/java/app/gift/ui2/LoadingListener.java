/*
 * Empty marker type for the listener passed to GiftLoadingDialog's factory methods.
 */
package app.gift.ui2;

public interface LoadingListener {

}
