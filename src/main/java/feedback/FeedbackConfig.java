/*
 * Stores the feedback contact value and its type as strings in a preferences store named
 * feedback-config, and both read back as empty strings until set.
 */
package feedback;

import app.core.ui.context.AppContextHolder;
import app.util2.PrefsStore;

public class FeedbackConfig extends PrefsStore {

    /**
     * Created eagerly when the class loads, so AppContextHolder must already hold a context by
     * then.
     */
    public static FeedbackConfig instance = new FeedbackConfig();

    public static FeedbackConfig getInstance() {
        return instance;
    }

    public FeedbackConfig() {
        super(AppContextHolder.get(), "feedback-config");
    }

    public String getContact() {
        return getString("contact", "");
    }

    public String getContactType() {
        return getString("contact-type", "");
    }

    public void setContact(String contact) {
        putString("contact", contact);
    }

    public void setContactType(String contactType) {
        putString("contact-type", contactType);
    }
}
