/*
 * Checks BooleanParser: a status of OK in either case gives true, while any other status, a
 * missing status or a null object gives false; extra fields such as limit do not change the
 * result.
 */
package app.core.net.parser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BooleanParserTest {

    @Test
    public void onlyAnOkStatusIsASuccess() throws Exception {
        BooleanParser parser = BooleanParser.getInstance();
        assertTrue(parser.parse(new JSONObject("{\"status\":\"OK\"}")));
        assertTrue(parser.parse(new JSONObject("{\"status\":\"ok\",\"limit\":3}")));
        assertFalse(parser.parse(new JSONObject("{\"status\":\"failed\",\"limit\":5}")));
        assertFalse(parser.parse(new JSONObject("{}")));
        assertFalse(parser.parse(null));
    }
}
