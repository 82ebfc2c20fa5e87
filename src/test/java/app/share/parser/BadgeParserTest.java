/*
 * Checks that `BadgeParser` returns one entry per array element. Elements that are empty objects
 * or not objects at all become null, and a null array gives an empty list.
 */
package app.share.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivotec.user.domain.Badge;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BadgeParserTest {

    @Test
    public void anArrayGivesOneEntryPerElementKeepingTheEmptyOnesAsNull() throws Exception {
        // Three elements: a full badge object, an empty object and a plain string.
        JSONArray array = new JSONArray("[{\"id\":\"b1\",\"name\":\"Star\",\"own\":1},{},\"x\"]");

        List<Badge> badges = BadgeParser.getInstance().parse(array);

        assertEquals(3, badges.size());
        assertEquals("b1", badges.get(0).id);
        // "own":1 makes the badge `visible`.
        assertTrue(badges.get(0).visible);
        assertNull(badges.get(1));
        assertNull(badges.get(2));
        // A null array yields an empty list rather than failing.
        assertTrue(BadgeParser.getInstance().parse(null).isEmpty());
    }
}
