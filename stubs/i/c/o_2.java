// Stand-in for RxJava 2's Observable under its shrunk name: a served io.reactivex.Observable over a source one.
package i.c;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;

public class o_2<T> extends Observable<T> {

    public final Observable<T> source;

    public o_2(Observable<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(io.reactivex.Observer<? super T> observer) {
        source.subscribe(observer);
    }

    /** map(mapper) */
    public <R> o_2<R> q(Function<? super T, ? extends R> mapper) {
        return new o_2<>(map(mapper));
    }

    /** subscribeOn(scheduler) */
    public o_2<T> w(Scheduler scheduler) {
        return new o_2<>(subscribeOn(scheduler));
    }

    /** observeOn(scheduler) */
    public o_2<T> r(Scheduler scheduler) {
        return new o_2<>(observeOn(scheduler));
    }

    /** subscribe(observer) */
    public void a(final Observer<T> observer) {
        subscribe(new io.reactivex.Observer<T>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                observer.onSubscribe(new i.c.y.Disposable() {
                    @Override
                    public void dispose() {
                        disposable.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return disposable.isDisposed();
                    }
                });
            }

            @Override
            public void onNext(T value) {
                observer.onNext(value);
            }

            @Override
            public void onError(Throwable throwable) {
                observer.onError(throwable);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
    }
}
