package app.core.net.parser;

import net.parser.JsonParser;

/**
 * The parser type that repositories hand to JsonObjectCallback and JsonArrayCallback.
 */
public interface JsonParser2<D, T> extends JsonParser<D, T> {
}
