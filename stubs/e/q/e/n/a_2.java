// Stand-in for Firebase's InstanceIdResult under its shrunk name: the token.
package e.q.e.n;

public class a_2 {

    public final String token;

    public a_2(String token) {
        this.token = token;
    }

    /** getToken() */
    public String a() {
        return token;
    }
}
