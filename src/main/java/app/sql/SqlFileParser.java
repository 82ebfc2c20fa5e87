/*
 * Splits a SQL script stream into statements with a state machine over its bytes. Comments are
 * dropped, blank runs outside quotes become one space, and each ';' outside quotes ends a
 * statement. Text after the last ';' becomes a final statement. For example, "SELECT 1; --
 * note\nSELECT  'a;b';" yields "SELECT 1" and "SELECT 'a;b'".
 */
package app.sql;

import com.simple.database.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class SqlFileParser {

    public static boolean isLineBreak(char i) {
        return i == '\r' || i == '\n';
    }

    public static boolean isBlank(char i) {
        return i == '\r' || i == '\n' || i == '\t' || i == ' ';
    }

    /**
     * 解析SQL文件流,处理<a href="https://dev.mysql.com/doc/refman/5.7/en/comments.html">Mysql注释</a>和纠正文本格式
     * 
     * @param in
     * @return SQL文本列表
     * @throws IOException
     */
    public static List<String> parse(InputStream in) throws IOException {
        in = new BufferedInputStream(in);
        List<String> sqlTexts = new ArrayList<String>();
        StringBuffer sqlText = new StringBuffer();
        try {
            PeekableReader reader = new PeekableReader(in);
            int state = 0;

            while (reader.hasNext()) {
                // Each byte is kept as one char (0-255) and the statement is decoded as UTF-8 when added.
                char ch = (char) (reader.next() & 0xFF);

                if (state == 3) {
                    // On a match the '/' is consumed too, so parsing resumes after the comment.
                    if (reader.matchesAhead("*/")) {
                        state = 0;
                        continue;
                    } else {
                        continue;
                    }
                } else if (state == 2) {
                    // The line break ending a '--' comment is dropped with it.
                    if (isLineBreak(ch)) {
                        state = 0;
                        continue;
                    } else {
                        continue;
                    }
                } else {

                    if (state == 0 && reader.matchesAhead("/*")) {
                        state = 3;
                        continue;
                    } else if (state == 0 && reader.matchesAhead("--")) { // SQL语法中单行注释是否只有--而没有/加/
                        state = 2;
                        continue;
                    } else if (state == 0 && ch == ';') {
                        // The buffer is trimmed and decoded; two ';' in a row add an empty string.
                        sqlTexts.add(decodeUtf8(sqlText.toString().trim()));
                        sqlText.setLength(0);
                        continue;

                    } else if (state == 0 && ch == '\'') {
                        state = 1;
                    } else if (state == 1 && ch == '\'') {
                        state = 0;
                    }

                    if (state == 0 || state == 1) {
                        // Outside quotes a blank adds one space, and none at the start of a
                        // statement; inside quotes every byte is kept.
                        if (state == 0 && isBlank(ch)) {
                            if (sqlText.length() > 0) {
                                if (sqlText.charAt(sqlText.length() - 1) != ' ') {
                                    sqlText.append(' ');
                                }
                            }
                        } else {
                            sqlText.append(ch);
                        }
                    }
                }
            }
        } finally {
            IOUtils.closeSilently(in);
        }

        if (sqlText.length() > 0) {
            sqlTexts.add(decodeUtf8(sqlText.toString().trim()));
        }
        return sqlTexts;
    }

    /**
     * ISO-8859-1 maps chars 0 to 255 back to the same byte values, restoring the original bytes
     * before UTF-8 decoding.
     */
    private static String decodeUtf8(String byteText) {
        return new String(byteText.getBytes(Charset.forName("ISO-8859-1")), Charset.forName("UTF-8"));
    }
}
