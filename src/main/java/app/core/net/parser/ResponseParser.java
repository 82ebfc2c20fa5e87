package app.core.net.parser;

import net.parser.JsonParser;

/**
 * A parser written inline for one answer, handed to JsonObjectCallback.
 */
public interface ResponseParser<D, T> extends JsonParser<D, T> {
}
