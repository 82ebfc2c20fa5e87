// Stand-in for Retrofit's RxJava2CallAdapterFactory under its shrunk package: hands each call on to the served
// retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory and returns its Observable as i.c.o_2; an HTTP error
// reaches the observer as p.h_2.
package p.x.a;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;

import p.CallAdapter;
import p.OkHttpCall;
import p.Retrofit;
import p.h_2;

public class RxJava2CallAdapterFactory extends CallAdapter.Factory {

    public final retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory factory =
            retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create();

    /** create() */
    public static RxJava2CallAdapterFactory d() {
        return new RxJava2CallAdapterFactory();
    }

    @Override
    @SuppressWarnings("unchecked")
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (Retrofit.rawType(returnType) != i.c.o_2.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        Type element = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        Type observableType = new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[] {element};
            }

            @Override
            public Type getRawType() {
                return Observable.class;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
        retrofit2.CallAdapter<Object, Object> adapter =
                (retrofit2.CallAdapter<Object, Object>) factory.get(observableType, annotations, null);
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return adapter.responseType();
            }

            @Override
            public Object adapt(OkHttpCall<Object> call) {
                Observable<Object> observable = (Observable<Object>) adapter.adapt(call);
                return new i.c.o_2<>(observable.onErrorResumeNext((Throwable e) -> Observable.error(
                        e instanceof retrofit2.HttpException && !(e instanceof h_2)
                                ? new h_2(((retrofit2.HttpException) e).response()) : e)));
            }
        };
    }
}
