/*
 * Holds four hint strings in one lazily created shared instance; reset puts each of them back to
 * empty.
 */
package app.verify.login;

public class LoginState {

    public String nameHint = "";
    public String emailHint = "";
    public String phoneHint = "";
    public String codeHint = "";

    public static volatile LoginState instance;

    public static LoginState getInstance() {
        // Double-checked locking: the volatile field makes the finished instance visible to other
        // threads.
        if (instance == null) {
            synchronized (LoginState.class) {
                if (instance == null) {
                    instance = new LoginState();
                }
            }
        }
        return instance;
    }

    public void reset() {
        nameHint = "";
        emailHint = "";
        phoneHint = "";
        codeHint = "";
    }
}
