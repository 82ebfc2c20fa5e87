// Stand-in for Retrofit's CallAdapter under its shrunk package: turns a call into a method's return type.
package p;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface CallAdapter<R, T> {

    Type responseType();

    T adapt(OkHttpCall<R> call);

    abstract class Factory {

        /** An adapter for returnType, or null where this factory can't make one. */
        public abstract CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);
    }
}
