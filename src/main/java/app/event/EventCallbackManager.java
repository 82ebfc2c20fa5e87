/*
 * Lazily created singleton with a single ResultCallback slot; dispatchResult passes a string to it
 * and silently drops the string when no callback is set.
 */
package app.event;

public class EventCallbackManager {
    public static EventCallbackManager sInstance;
    public static EventCallbackManager getInstance() {
        if (sInstance == null) {
            sInstance = new EventCallbackManager();
        }
        return sInstance;
    }
    
    public ResultCallback callback;
    
    /**
     * 释放资源
     */
    public void release() {
        // After release, getInstance builds a new manager with no callback.
        sInstance = null;
        callback = null;
    }
    
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void dispatchResult(String result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
