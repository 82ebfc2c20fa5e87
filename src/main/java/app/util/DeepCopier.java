package app.util;

import com.google.gson.Gson;

/**
 * A deep copy of a plain data object, through its JSON form.
 */
public class DeepCopier {

    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(T value) {
        if (value == null) {
            return null;
        }
        Gson gson = new Gson();
        return (T) gson.fromJson(gson.toJson(value), value.getClass());
    }
}
