// Stand-in for Gson's TypeToken under its shrunk name: an anonymous subclass captures its type argument.
package e.q.f.z;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {

    public final Type type;

    protected a_2() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /** getType() */
    public Type e() {
        return type;
    }
}
