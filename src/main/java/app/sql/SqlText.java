/*
 * Splits a SQL string into statements: comments are stripped by regex, the text is cut at each
 * ';', and each non-empty piece is whitespace-normalized.
 */
package app.sql;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class SqlText {
	public static final Pattern commentPattern = Pattern.compile("(?ms)('(?:''|[^'])*')|--.*?$|/\\*.*?\\*/|#.*?$|");
	public static final Pattern whitespacePattern = Pattern.compile("\\t|\r|\n");

	public static List<String> splitStatements(String statements) {
		if (TextUtils.isEmpty(statements)) {
			return Collections.emptyList();
		}
		
		List<String> sqlStmts = new LinkedList<String>();
		// remove all comments
		statements = commentPattern.matcher(statements).replaceAll("$1");
		
		if (statements.contains(";")) {
			// the statements contains multiple SQL statements
			for (String sql : statements.split(";")) {
				// remove all meaningless whitespaces
				sql = normalizeWhitespace(sql);
				if (!TextUtils.isEmpty(sql)) {
					sqlStmts.add(sql);
				}
			}
		} else {
			String sql = normalizeWhitespace(statements);
			if (TextUtils.isEmpty(sql)) {
				return Collections.emptyList();
			} else {
				// A fixed-size list here, unlike the LinkedList of the other branch.
				sqlStmts = Arrays.asList(sql);
			}
		}
		return sqlStmts;
	}
	public static String normalizeWhitespace(String statement) {
		if (TextUtils.isEmpty(statement)) {
			return "";
		}
		// Tabs and line breaks are deleted rather than replaced; then runs of two or more
		// whitespace characters become one space.
		statement = whitespacePattern.matcher(statement).replaceAll("").replaceAll("\\s{2,}", " ").trim();
		return statement;
	}
	
	
}
