/*
 * Converts a profile JSON into a User. The id is kept, the name goes into nickname, the account
 * type is "fb", and picture.data.url is stored in the email field, which stays empty when picture
 * has no data.
 */
package app.login.facebook;

import static org.junit.Assert.assertEquals;

import com.brivotec.user.domain.User;

import org.json.JSONObject;
import org.junit.Test;

public class FacebookUserParserTest {
    @Test
    public void theGraphProfileBecomesAFacebookUser() throws Exception {
        // The picture URL is nested two levels down, under picture then data.
        User user = new FacebookUserParser().convert(new JSONObject(
                "{\"id\":\"77\",\"name\":\"Bo\",\"picture\":{\"data\":{\"url\":\"https://p.test/77.jpg\"}}}"));
        assertEquals("fb", user.accountType);
        assertEquals("77", user.id);
        assertEquals("Bo", user.nickname);
        assertEquals("https://p.test/77.jpg", user.email);

        // Without picture.data the photo field keeps its default.
        assertEquals("", new FacebookUserParser().convert(new JSONObject("{\"id\":\"78\",\"picture\":{}}")).email);
    }
}
