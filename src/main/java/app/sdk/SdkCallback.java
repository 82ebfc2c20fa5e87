/*
 * Marker callback type that adds nothing to BaseCallback.
 */
package app.sdk;

import app.sdk.core.base.mvp.BaseCallback;

public interface SdkCallback extends BaseCallback {
}
