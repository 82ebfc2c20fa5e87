// Stand-in for RxJava 2's Function under its shrunk package: a served io.reactivex Function.
package i.c.b0;

public interface Function<T, R> extends io.reactivex.functions.Function<T, R> {
}
