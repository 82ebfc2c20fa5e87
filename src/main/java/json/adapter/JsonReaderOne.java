/*
 * Lets JsonReaders.readOne be passed around as a shared, stateless JsonValueReader object.
 */
package json.adapter;

import android.util.JsonReader;

public final class JsonReaderOne implements JsonReaders.JsonValueReader {
  public static final JsonReaderOne INSTANCE = new JsonReaderOne();

  public static JsonReaders.JsonValueReader getInstance() {
    return INSTANCE;
  }

  /**
   * Passes the reader through unchanged, returning whatever readOne produces.
   */
  @Override public Object read(JsonReader reader) {
    return JsonReaders.readOne(reader);
  }
}
