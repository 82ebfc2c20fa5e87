/*
 * Holds the user's feedback contact and its type in the feedback-config preference store; both
 * read back as empty strings until set.
 */
package app.config2;

import com.share.max.app.ShareMaxApp;

import app.util2.PrefsStore;

public class FeedbackConfig extends PrefsStore {
    /**
     * Created eagerly when the class is first loaded, so the application instance is fetched at
     * that point.
     */
    public static FeedbackConfig instance = new FeedbackConfig();

    public FeedbackConfig() {
        super(ShareMaxApp.getInstance(), "feedback-config");
    }

    public static FeedbackConfig getInstance() {
        return instance;
    }

    public String getContact() {
        return getString2("contact", "");
    }

    public String getContactType() {
        return getString2("contact-type", "");
    }

    public void setContact(String value) {
        putString2("contact", value);
    }

    public void setContactType(String value) {
        putString2("contact-type", value);
    }
}
