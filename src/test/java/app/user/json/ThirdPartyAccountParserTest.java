/*
 * Checks that ThirdPartyAccountParser, reached through its shared instance, maps a JSON object of
 * bound accounts onto TgThirdPartyAccountInfo fields, and that a null object still yields an info
 * whose fields read as empty strings.
 */
package app.user.json;

import static org.junit.Assert.assertEquals;

import com.syvano.TgThirdPartyAccountInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyAccountParserTest {

    @Test
    public void boundAccountsAreReadUnderTheNamesTheAccountScreensShow() throws Exception {
        JSONObject json = new JSONObject("{\"phone\":\"+911234\",\"facebook_id\":\"fb1\","
                + "\"facebook_name\":\"Ann\",\"google_id\":\"g1\",\"google_mail\":\"ann@mail.test\"}");

        TgThirdPartyAccountInfo info = ThirdPartyAccountParser.getInstance().parse(json);

        assertEquals("+911234", info.phoneNumber);
        // The value under the google_mail key is what lands in googleName.
        assertEquals("ann@mail.test", info.googleName);
        assertEquals("fb1", info.facebookId);
        // A key absent from the JSON reads back as an empty string, not null.
        assertEquals("", info.twitterId);
        assertEquals("", ThirdPartyAccountParser.getInstance().parse(null).phoneNumber);
    }
}
