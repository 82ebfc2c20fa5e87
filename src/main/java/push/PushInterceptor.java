/*
 * Hook that takes a context and a push's string map, returning a boolean.
 */
package push;

import android.content.Context;

import java.util.Map;

public interface PushInterceptor {
    boolean intercept(Context ctx, Map<String, String> bundles);
}
