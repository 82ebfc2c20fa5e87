// Stand-in for Retrofit's GsonConverterFactory under its shrunk package: hands on to the served
// retrofit2.converter.gson.GsonConverterFactory, with a default Gson.
package p.y.a;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import p.Converter;
import p.Retrofit;
import p.f_2;

public class GsonConverterFactory extends Converter.Factory {

    public final retrofit2.converter.gson.GsonConverterFactory factory;

    public GsonConverterFactory(Gson gson) {
        factory = retrofit2.converter.gson.GsonConverterFactory.create(gson);
    }

    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new Gson());
    }

    @Override
    public f_2<l.h0, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        retrofit2.Converter<okhttp3.ResponseBody, ?> converter = factory.responseBodyConverter(type, annotations, null);
        return body -> {
            try {
                return converter.convert(body);
            } catch (JsonParseException e) {
                throw new JsonParseException(e.getMessage(), e);
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public f_2<?, l.RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                      Annotation[] methodAnnotations, Retrofit retrofit) {
        retrofit2.Converter<Object, okhttp3.RequestBody> converter = (retrofit2.Converter<Object, okhttp3.RequestBody>)
                factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, null);
        return value -> new l.RequestBody(converter.convert(value));
    }
}
