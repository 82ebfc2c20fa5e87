package app.chat.json;

import net.parser.JsonParser;
import org.json.JSONObject;

/**
 * JsonParser with the input fixed to JSONObject, so implementations choose only the result type.
 */
public interface TypedParser<D> extends JsonParser<D, JSONObject> {

}
