/*
 * Writes an annotated method argument into an Android Bundle under the key its EventParam names,
 * choosing a typed put call by the argument's runtime class. The constructor fills a map from
 * class name to writer for int, float, boolean, long and String, in primitive and boxed spellings.
 * writeParam looks the value's class up in that map and skips any type that has no entry.
 * EventProxy reaches this class through the shared INSTANCE.
 */
package e.u.event.bundle;

import android.os.Bundle;
import android.text.TextUtils;

import e.u.event.bundle.annotation.EventParam;

import java.util.HashMap;
import java.util.Map;

public class BundleWriter {

    public static final BundleWriter INSTANCE = new BundleWriter();

    /**
     * Keyed by Class.getName(), so the key for a boxed Integer is "java.lang.Integer" and the key
     * for the primitive is "int".
     */
    public Map<String, ValueWriter> writers = new HashMap<>();

    public interface ValueWriter<T> {
        void write(Bundle bundle, String key, T value);
    }

    public static class IntWriter implements ValueWriter<Integer> {
        @Override
        public void write(Bundle bundle, String key, Integer value) {
            // Unboxes value, so a null would throw; writeParam returns before any writer can see
            // null.
            bundle.putInt(key, value);
        }
    }

    public static class FloatWriter implements ValueWriter<Float> {
        @Override
        public void write(Bundle bundle, String key, Float value) {
            bundle.putFloat(key, value);
        }
    }

    public static class BooleanWriter implements ValueWriter<Boolean> {
        @Override
        public void write(Bundle bundle, String key, Boolean value) {
            bundle.putBoolean(key, value);
        }
    }

    public static class LongWriter implements ValueWriter<Long> {
        @Override
        public void write(Bundle bundle, String key, Long value) {
            bundle.putLong(key, value);
        }
    }

    public static class StringWriter2 implements ValueWriter<String> {
        @Override
        public void write(Bundle bundle, String key, String value) {
            bundle.putString(key, value);
        }
    }

    public BundleWriter() {
        writers.put(int.class.getName(), new IntWriter());
        writers.put(Integer.class.getName(), new IntWriter());
        writers.put(float.class.getName(), new FloatWriter());
        writers.put(Float.class.getName(), new FloatWriter());

        writers.put(boolean.class.getName(), new BooleanWriter());
        writers.put(Boolean.class.getName(), new BooleanWriter());

        writers.put(long.class.getName(), new LongWriter());
        writers.put(Long.class.getName(), new LongWriter());

        writers.put(String.class.getName(), new StringWriter2());
    }

    public static BundleWriter getInstance() {
        return INSTANCE;
    }

    public void writeParam(Bundle bundle, EventParam param, Object value) {
        String key = param.value();
        String type = param.type();
        if (bundle == null
                || TextUtils.isEmpty(key)
                || TextUtils.isEmpty(type)
                || value == null) {
            return;
        }

        // Only plain values are written; other parameter types are ignored.
        if (type.equals("baseValue")) {
            // Arguments arrive here boxed, so an int argument 7 has class java.lang.Integer and
            // resolves to IntWriter; a Double finds no entry and nothing is written.
            String valueName = value.getClass().getName();
            ValueWriter writer = writers.get(valueName);
            if (writer != null) {
                // The raw call is unchecked, but the writer was picked by the value's own class,
                // so it receives the type it declares.
                writer.write(bundle, key, value);
            }
        }
    }
}
