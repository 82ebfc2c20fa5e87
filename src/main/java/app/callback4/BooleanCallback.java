/*
 * Counts a result as success only when there is no error and the value is true. Because isFailure
 * is inherited unchanged, a false value with no error runs neither hook.
 */
package app.callback4;

import app.error2.RequestError;

public class BooleanCallback extends BaseCallback<Boolean> {

	@Override
	public boolean isSuccess(RequestError error, Boolean data) {
		return super.isSuccess(error, data) && data;
	}
}
