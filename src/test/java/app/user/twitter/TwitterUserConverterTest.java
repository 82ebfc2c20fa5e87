/*
 * Checks that TwitterUserConverter turns an SDK user into the app's User with account type
 * "twitter", copying the SDK id into both id and phone and carrying nickname and timezone across.
 */
package app.user.twitter;

import static org.junit.Assert.assertEquals;

import com.brivotec.user.domain.User;

import org.junit.Test;

public class TwitterUserConverterTest {
    @Test
    public void theAccountBecomesATwitterUserWithItsIdAsPhone() {
        User user = new TwitterUserConverter().convert(
                new com.twitter.sdk.android.core.models.User("UTC", "12", null, "Cy"));
        assertEquals("twitter", user.accountType);
        assertEquals("12", user.id);
        assertEquals("12", user.phone);
        assertEquals("Cy", user.nickname);
        assertEquals("UTC", user.timezone);
        // A missing email becomes empty.
        assertEquals("", user.email);
    }
}
