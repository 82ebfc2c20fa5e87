/*
 * Callback contract taking an Android Context plus one entity of type T.
 */
package chat.callback;

import android.content.Context;

public interface ContextCallback<T> {
    void apply(Context context, T entity);
}
