// Stand-in for RxJava 2's Disposable under its shrunk package: a served io.reactivex Disposable.
package i.c.y;

public interface Disposable extends io.reactivex.disposables.Disposable {
}
