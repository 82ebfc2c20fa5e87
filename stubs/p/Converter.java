// Stand-in for Retrofit's Converter under its shrunk package: the same type as p.f_2.
package p;

public interface Converter<F, T> extends f_2<F, T> {

    abstract class Factory extends f_2.a_2 {
    }
}
