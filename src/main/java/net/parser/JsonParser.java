package net.parser;

/**
 * Turns one piece of a server answer (a JSONObject or a JSONArray) into the data a callback gets.
 *
 * @param <D> the data type
 * @param <T> the JSON type it reads
 */
public interface JsonParser<D, T> {

    D parse(T json);
}
