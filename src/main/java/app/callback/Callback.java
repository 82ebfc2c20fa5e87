package app.callback;

/**
 * A callback class to notify certain parent to deal with the results.
 *
 * @param <T> data type which is returned with onResult(T)
 */
public interface Callback<T> {

    /**
     * Runs on the main thread when delivered by AsyncDbTask; result may be null.
     */
    void onResult(T result);
}
