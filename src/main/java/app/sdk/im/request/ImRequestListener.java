/*
 * Callback type for ImRequest; it adds no methods to BaseCallback.
 */
package app.sdk.im.request;

import app.sdk.core.base.mvp.BaseCallback;

public interface ImRequestListener extends BaseCallback {
}
