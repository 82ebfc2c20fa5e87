/*
 * Keeps a static table from bridge name to the callable methods of that connector's class, and
 * dispatches "ndb" URLs to them by reflection. register fills the table once per name using
 * scanMethods. dispatchCall parses the URL, looks up the method and invokes it on the given
 * connector. It passes the query parsed as a JSONObject and, when the port gives a usable id, a
 * JsCallback for replying, which is the only way results reach the page.
 */
package jsbridge;

import android.net.Uri;
import android.text.TextUtils;

import app.util2.Logger;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class BridgeRouter {
    public static final Map<String, HashMap<String, Method>> handlers = new HashMap<>();
    public static boolean initialized = false;

    // Expected form: ndb://<bridgeName>:<callbackId>/<methodName>?<json params>
    public static String dispatchCall(BridgeConnector webView, String url) {
        String bridgeName = "";
        String methodName = "";
        String query = "{}";
        String callback = "";
        if (!TextUtils.isEmpty(url) && (url.startsWith("NDB") || url.startsWith("ndb"))) {
            final Uri uri = Uri.parse(url);
            bridgeName = uri.getHost();
            query = uri.getQuery();
            if (TextUtils.isEmpty(query)) query = "{}";
            callback = uri.getPort() + "";
            final String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                methodName = path.replace("/", "");
            }
        } else Logger.debug("### wrong JSBridge protocol : " + url);
        Logger.debug("### callJavaMethod uri : " + url);
        if (handlers.containsKey(bridgeName)) {
            final HashMap<String, Method> methodMap = handlers.get(bridgeName);
            // Every path returns null. A failure while parsing the query or inside the invoked
            // method is printed and swallowed.
            if (methodMap == null || methodMap.size() == 0) return null;
            if (methodMap.containsKey(methodName)) {
                final Method method = methodMap.get(methodName);
                Logger.debug("### callJavaMethod method : " + method);
                if (method != null && webView != null) {
                    try {
                        JsCallback cb = null;
                        Logger.debug("### invoke java method : " + method.getName() + ", bridge : " + webView);
                        if (isValidName(callback)) {
                            cb = new JsCallback(webView.getWebView(), callback);
                        }
                        method.invoke(webView, new JSONObject(query), cb);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else Logger.debug("### callJavaMethod not found bridge : " + bridgeName);
        return null;
    }

    // Collects the public methods that take (JSONObject, JsCallback)
    public static HashMap<String, Method> scanMethods(Class<?> cls) throws Exception {
        final HashMap<String, Method> methods = new HashMap<>();
        final Method[] clazzMethods = cls.getMethods();
        for (Method method : clazzMethods) {
            // Exact equality with Modifier.PUBLIC keeps only methods whose sole modifier is
            // public, so a method that is also static, final or synchronized is skipped. For
            // duplicate names, the last one getMethods reports is kept.
            if (Modifier.PUBLIC == method.getModifiers()) {
                final String name = method.getName();
                if (name != null) {
                    final Class<?>[] parameterTypes = method.getParameterTypes();
                    if (parameterTypes != null && parameterTypes.length == 2) {
                        if (parameterTypes[0] == JSONObject.class && parameterTypes[1] == JsCallback.class) {
                            methods.put(name, method);
                        }
                    }
                }
            }
        }
        return methods;
    }

    public static boolean isValidName(String name) {
        return !TextUtils.isEmpty(name) && !"null".equalsIgnoreCase(name);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void register(final String name, BridgeConnector connector) {
        // The first registration for a name wins, and later connectors with that name are
        // dispatched using the methods scanned from the first one's class.
        if (TextUtils.isEmpty(name) || handlers.containsKey(name)) return;
        if (connector == null) return;
        try {
            Logger.debug("### register class : " + connector.getClass().getName());
            handlers.put(name, scanMethods(connector.getClass()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
