/*
 * Callback specialized to a Boolean result, such as a follow outcome or a feedback submission.
 */
package app.user.repository;

import app.callback4.Callback;

public interface BooleanCallback extends Callback<Boolean> {
}
