/*
 * Turns calls on annotated interfaces into logged events through a dynamic proxy. createProxy
 * builds and caches one proxy per interface, with this object as its handler. Each call then lands
 * in invoke, which reads the method's EventName and packs EventParam arguments into a Bundle
 * through BundleWriter. It sends that Bundle to EventTracker, writes a debug log and passes it to
 * the optional listener. invoke always returns null.
 */
package e.u.event.bundle;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import e.u.event.bundle.annotation.EventName;
import e.u.event.bundle.annotation.EventParam;
import e.u.ui.event.EventTracker;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class EventProxy implements InvocationHandler {
    public static final EventProxy INSTANCE = new EventProxy();

    public Map<Class, Object> proxies = new HashMap<>();
    public EventListener listener;

    public static EventProxy getInstance() {
        return INSTANCE;
    }

    public final String getEventName(Method method) {
        EventName eventName = method.getAnnotation(EventName.class);
        if (eventName != null) {
            return eventName.value();
        }
        return null;
    }

    public final Bundle buildBundle(Method method, Object[] args) {
        Annotation[][] annotations = method.getParameterAnnotations();
        Bundle bundle = new Bundle();
        if (annotations.length != args.length) {
            return bundle;
        }
        for (int i = 0 ; i < annotations.length; i++) {
            Annotation[] paramAnnos = annotations[i];
            if (paramAnnos == null || paramAnnos.length != 1) {
                continue;
            }

            Annotation annotation = paramAnnos[0];
            if (annotation instanceof EventParam) {
                BundleWriter.getInstance().writeParam(bundle, (EventParam) annotation, args[i]);
            }
        }
        return bundle;
    }

    public <E> E createProxy(Class<E> clz) {
        // Proxy.newProxyInstance accepts only interfaces, so a class yields null instead.
        if (!clz.isInterface()) {
            return null;
        }

        Object proxy = proxies.get(clz);
        if (proxy == null) {
            ClassLoader loader = clz.getClassLoader();
            proxy = Proxy.newProxyInstance(loader, new Class[] {clz}, this);
            proxies.put(clz, proxy);
        }
        return (E) proxy;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String eventName = getEventName(method);
        if (TextUtils.isEmpty(eventName)) {
            return null;
        }

        // Proxy passes null args for methods with no parameters; such events are logged by name
        // alone, and the listener still receives this empty Bundle.
        Bundle bundle = new Bundle();
        if (args != null && args.length > 0) {
            bundle = buildBundle(method, args);
            EventTracker.getInstance().logEvent(eventName, bundle);
            Log.d("LogSdk", "post event: name: " + eventName + "\nparam: " + bundle);
        } else {
            EventTracker.getInstance().logEvent(eventName);
            Log.d("LogSdk", "post event: name: " + eventName);
        }

        if (listener != null) {
            listener.onEvent(eventName, bundle);
        }
        return null;
    }
}
