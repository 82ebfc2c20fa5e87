// Stand-in for Retrofit's HttpException under its shrunk name: the served retrofit2.HttpException.
package p;

public class h_2 extends retrofit2.HttpException {

    public h_2(retrofit2.Response<?> response) {
        super(response);
    }
}
