package app.chat.json;

import app.core.net.parser.JsonParser2;
import org.json.JSONObject;

/**
 * JsonParser2 with the input fixed to JSONObject, so implementations choose only the result type.
 */
public interface TypedParser<D> extends JsonParser2<D, JSONObject> {

}
