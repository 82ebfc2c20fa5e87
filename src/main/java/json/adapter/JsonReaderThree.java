/*
 * Lets JsonReaders.readThree be passed around as a shared, stateless JsonValueReader object.
 */
package json.adapter;

import android.util.JsonReader;

public final class JsonReaderThree implements JsonReaders.JsonValueReader {
  public static final JsonReaderThree INSTANCE = new JsonReaderThree();

  public static JsonReaders.JsonValueReader getInstance() {
    return INSTANCE;
  }

  /**
   * Passes the reader through unchanged, so the result is whatever readThree produces.
   */
  @Override public Object read(JsonReader reader) {
    return JsonReaders.readThree(reader);
  }
}
