/*
 * Checks two text helpers used for SQL scripts: splitting a script into statements, and ordering
 * versioned file names. The splitter cases cover line comments opened by -- or #, block comments,
 * comment-like text inside quotes, extra whitespace, and empty or null input. The comparator cases
 * check that numeric parts compare by value rather than character by character.
 */
package app.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SqlTextTest {

    @Test
    public void splitsStatementsDroppingCommentsButNotQuotedText() {
        String script = "-- schema\nCREATE TABLE t (a TEXT);\n/* seed */\n"
                + "INSERT INTO t VALUES ('-- kept', '#also');  # trailing\n\n";
        // Each statement loses its closing semicolon and the whitespace around it, while '-- kept'
        // and '#also' survive because they sit inside quotes.
        assertEquals(Arrays.asList("CREATE TABLE t (a TEXT)", "INSERT INTO t VALUES ('-- kept', '#also')"),
                SqlText.splitStatements(script));
        // A final statement without a semicolon still counts, the trailing comment goes, and the
        // double space after SELECT is expected to collapse to one.
        assertEquals(Collections.singletonList("SELECT 1"), SqlText.splitStatements("SELECT  1 -- one"));
        // A script holding only a comment, like a null script, yields an empty list rather than
        // null.
        assertTrue(SqlText.splitStatements("-- only a comment").isEmpty());
        assertTrue(SqlText.splitStatements(null).isEmpty());
    }

    @Test
    public void versionsSortNaturally() {
        List<String> versions = new ArrayList<>(Arrays.asList("v10.sql", "v2.sql", "v1.sql", "v02.sql"));
        // A plain string sort would put v10 before v2; the comparator reads 10 as a number, so v10
        // sorts last.
        Collections.sort(versions, new VersionComparator());
        assertEquals("v1.sql", versions.get(0));
        assertEquals("v10.sql", versions.get(3));
        // Numbers after the dot compare by value too: 120 is less than 125.
        assertTrue(new VersionComparator().compare("1.120", "1.125") < 0);
    }
}
