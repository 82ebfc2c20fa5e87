package app.core.net.parser.item;

import app.core.net.parser.BaseJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a JSON array of objects into a list, one parseObject call per element, by its index.
 *
 * @param <D> the item type
 */
public abstract class ItemJsonParser<D> extends BaseJsonParser<D> {

    public abstract D parseObject(int index, JSONObject json);

    @Override
    public D parseItem(JSONArray json, int index) {
        return parseObject(index, json.optJSONObject(index));
    }
}
