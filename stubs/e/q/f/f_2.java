// Stand-in for Gson under its shrunk name: wraps a served com.google.gson.Gson that also reads the shrunk
// @SerializedName (e.q.f.x.c_2) and reports parse failures as e.q.f.p_2.
package e.q.f;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import e.q.f.x.c_2;

public class f_2 {

    public final Gson gson = new GsonBuilder().setFieldNamingStrategy(field -> {
        c_2 name = field.getAnnotation(c_2.class);
        return name != null ? name.value() : field.getName();
    }).create();

    /** fromJson(json, classOfT) */
    public <T> T l(String json, Class<T> classOfT) {
        return m(json, classOfT);
    }

    /** fromJson(json, typeOfT) */
    public <T> T m(String json, Type typeOfT) {
        try {
            return gson.fromJson(json, typeOfT);
        } catch (JsonParseException e) {
            throw new p_2(e);
        }
    }

    /** toJson(src) */
    public String u(Object src) {
        return gson.toJson(src);
    }
}
