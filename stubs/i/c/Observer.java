// Stand-in for RxJava 2's Observer under its shrunk package; i.c.o_2 hands it on to a served io.reactivex.Observer.
package i.c;

import i.c.y.Disposable;

public interface Observer<T> {

    void onSubscribe(Disposable disposable);

    void onNext(T value);

    void onError(Throwable throwable);

    void onComplete();
}
