/*
 * App-wide UserSession of plain User, stored in "user_session_config", whose logged-out fallback
 * is one shared User.
 */
package e.u.session;

import app.share.parser.UserParser;
import com.brivotec.user.domain.User;

public class DefaultSession extends UserSession<User> {
    public static final DefaultSession INSTANCE = new DefaultSession();

    public DefaultSession() {
        this("user_session_config");
    }

    public DefaultSession(String configFileName) {
        super(configFileName, UserParser.getInstance());
    }

    public static DefaultSession getInstance() {
        return INSTANCE;
    }

    /**
     * Statics initialise in order, so this is still null while INSTANCE is built; the constructors
     * must not reach createDefaultUser.
     */
    public static final User defaultUser = new User();

    @Override
    public User createDefaultUser() {
        return defaultUser;
    }
}
