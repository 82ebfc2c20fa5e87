// Stand-in for Retrofit's Converter under its shrunk name: a_2 is its Factory.
package p;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface f_2<F, T> {

    T convert(F value) throws IOException;

    abstract class a_2 {

        /** A converter from a response body to type, or null where this factory can't read it. */
        public f_2<l.h0, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }

        /** A converter from type to a request body, or null where this factory can't write it. */
        public f_2<?, l.RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
            return null;
        }
    }
}
