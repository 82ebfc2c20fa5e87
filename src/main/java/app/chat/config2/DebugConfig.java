/*
 * Reads an "is_debug" flag from the "debug_group" preferences store through one eagerly created
 * instance; the flag is false when never written.
 */
package app.chat.config2;

import app.core.ui.context.AppContextHolder;
import app.util2.PrefsStore;

public class DebugConfig extends PrefsStore {

    /**
     * Created when the class is first initialized, which is when AppContextHolder's context is
     * read.
     */
    public static final DebugConfig instance = new DebugConfig();

    public DebugConfig() {
        super(AppContextHolder.getContext(), "debug_group");
    }

    public static DebugConfig getInstance() {
        return instance;
    }


    public boolean isDebug() {
        return getBoolean2("is_debug", false);
    }
}
