package app.common.jsbridge.core;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jsbridge.JsCallback;

import org.json.JSONObject;

/**
 * The screens' bridge methods: a registered object's {@link JsBridgeMethod} methods (an override
 * keeps the annotation of the method it overrides), taking (JSONObject, JsCallback), are called
 * when a page's bridge hands a call of that name on. The latest registration of a name answers.
 */
public final class JsBridge {
    private static final JsBridge INSTANCE = new JsBridge();

    private final List<Object> targets = new ArrayList<>();
    private final List<Method> methods = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    public static JsBridge getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object target) {
        if (target == null || targets.contains(target)) {
            return;
        }
        for (Method method : target.getClass().getMethods()) {
            JsBridgeMethod bridgeMethod = findAnnotation(target.getClass(), method);
            Class<?>[] types = method.getParameterTypes();
            if (bridgeMethod != null && types.length == 2 && types[0] == JSONObject.class && types[1] == JsCallback.class) {
                targets.add(target);
                methods.add(method);
                names.add(bridgeMethod.name());
            }
        }
    }

    /** The method's annotation, or that of the declaration it overrides in a superclass. */
    private static JsBridgeMethod findAnnotation(Class<?> type, Method method) {
        for (; type != null; type = type.getSuperclass()) {
            try {
                JsBridgeMethod found = type.getDeclaredMethod(method.getName(), method.getParameterTypes())
                        .getAnnotation(JsBridgeMethod.class);
                if (found != null) {
                    return found;
                }
            } catch (NoSuchMethodException e) {
                // not declared at this level
            }
        }
        return null;
    }

    public synchronized void unregister(Object target) {
        for (int i = targets.size() - 1; i >= 0; i--) {
            if (targets.get(i) == target) {
                targets.remove(i);
                methods.remove(i);
                names.remove(i);
            }
        }
    }

    /** Calls the method registered under the name; returns false when none is. */
    public boolean dispatch(String name, JSONObject params, JsCallback callback) {
        Object target;
        Method method;
        synchronized (this) {
            int i = names.lastIndexOf(name);
            if (i < 0) {
                return false;
            }
            target = targets.get(i);
            method = methods.get(i);
        }
        try {
            method.invoke(target, params, callback);
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("bridge method " + name + " failed", e.getCause() != null ? e.getCause() : e);
        }
    }
}
