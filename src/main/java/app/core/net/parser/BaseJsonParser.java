package app.core.net.parser;

import net.parser.JsonParser;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a JSON array into a list, one parseItem call per position. A null item is kept, so the
 * list has one entry per array element; a null array gives an empty list.
 */
public abstract class BaseJsonParser<D> implements JsonParser<List<D>, JSONArray> {

    public abstract D parseItem(JSONArray json, int index);

    @Override
    public List<D> parse(JSONArray json) {
        List<D> list = new ArrayList<>();
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                list.add(parseItem(json, i));
            }
        }
        return list;
    }
}
