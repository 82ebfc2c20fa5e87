/*
 * Turns calls on the GiftLogEvent interface into analytics events. A dynamic proxy routes each
 * call to invoke, which takes the event name from the method's EventName annotation. It then
 * builds a Bundle from the ParamKey-annotated arguments, sends it through EventTracker and logs it
 * to Logcat. The single shared INSTANCE owns the proxy, which callers get through getLogger.
 */
package e.u.y.a.log;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.brivotec.gift.sdk.log.GiftLogEvent;

import e.u.ui.event.EventTracker;
import e.u.y.a.log.param.BooleanValueSetter;
import e.u.y.a.log.param.BundleValueSetter;
import e.u.y.a.log.param.IntValueSetter;
import e.u.y.a.log.param.StringArrayValueSetter;
import e.u.y.a.log.param.StringValueSetter;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class GiftLogHandler implements InvocationHandler {

    public final static GiftLogHandler INSTANCE = new GiftLogHandler();
    public GiftLogEvent logEvent;
    /**
     * Setters keyed either by a Java class name or by the explicit valueType "stringArray".
     * putParam looks them up by one or the other.
     */
    public Map<String, BundleValueSetter> valueSetters = new HashMap<>();

    public GiftLogHandler() {
        // Calls on the GiftLogEvent interface are routed to invoke()
        logEvent = (GiftLogEvent) Proxy.newProxyInstance(GiftLogHandler.class.getClassLoader(),
                new Class[]{GiftLogEvent.class},
                this);

        valueSetters.put("stringArray", new StringArrayValueSetter());
        valueSetters.put(boolean.class.getName(), new BooleanValueSetter());
        valueSetters.put(Boolean.class.getName(), new BooleanValueSetter());
        valueSetters.put(int.class.getName(), new IntValueSetter());
        valueSetters.put(Integer.class.getName(), new IntValueSetter());
        valueSetters.put(String.class.getName(), new StringValueSetter());
    }

    public static GiftLogEvent getLogger() {
        return INSTANCE.logEvent;
    }

    public final String getEventName(Method method) {
        EventName eventName = method.getAnnotation(EventName.class);
        if (eventName != null) {
            return eventName.name();
        }

        return null;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
        // Methods with no EventName, or an empty one, are ignored and return null without logging.
        String eventName = getEventName(method);
        if (TextUtils.isEmpty(eventName)) {
            return null;
        }

        String msg;
        // Calls with no arguments send just the event name. Otherwise a parameter Bundle is
        // attached.
        if (objects == null || objects.length == 0) {
            EventTracker.getInstance().logEvent(eventName);
            msg = "post event: name: " + eventName;
        } else {
            Bundle params = buildBundle(method, objects);
            EventTracker.getInstance().logEvent(eventName, params);
            msg = "post event: name: " + eventName + "\n" + "param: " + params;
        }

        Log.d("GiftLogger", msg);
        return null;
    }

    public final Bundle buildBundle(Method method, Object[] objects) {
        Annotation[][] annotations = method.getParameterAnnotations();
        Bundle params = new Bundle();
        // Each argument needs its own annotation entry, and a count mismatch returns an empty
        // Bundle.
        if (annotations.length != objects.length) {
            return params;
        }

        for (int i = 0; i < annotations.length; ++i) {
            Annotation[] ann = annotations[i];
            // Keeps only parameters with exactly one annotation, and that one a ParamKey. For
            // example, for (@ParamKey(key="id") int id, String note), only id is written.
            if (ann == null || ann.length != 1) {
                continue;
            }

            Annotation paramKey = ann[0];
            if (!(paramKey instanceof ParamKey)) {
                continue;
            }

            putParam(params, paramKey, objects[i]);
        }

        return params;
    }

    public final void putParam(Bundle bundle, Annotation paramKey, Object value) {
        ParamKey param = (ParamKey) paramKey;
        String key = param.key();
        String valueType = param.valueType();
        BundleValueSetter valueSetter;
        // With the default "baseValue", the setter is picked by the argument's runtime class. An
        // int argument arrives boxed, so "java.lang.Integer" selects IntValueSetter. Any other
        // valueType names a setter directly, such as "stringArray".
        if ("baseValue".equals(valueType)) {
            valueSetter = value != null ? valueSetters.get(value.getClass().getName()) : null;
        } else {
            valueSetter = valueSetters.get(valueType);
        }

        // Null values under baseValue, and types with no registered setter, write nothing.
        if (valueSetter != null) {
            valueSetter.set(bundle, key, value);
        }
    }
}
