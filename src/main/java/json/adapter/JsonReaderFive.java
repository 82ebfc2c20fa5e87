/*
 * Lets JsonReaders.readFive be passed around as a shared, stateless JsonValueReader object.
 */
package json.adapter;

import android.util.JsonReader;

public final class JsonReaderFive implements JsonReaders.JsonValueReader {
  public static final JsonReaderFive INSTANCE = new JsonReaderFive();

  public static JsonReaders.JsonValueReader getInstance() {
    return INSTANCE;
  }

  /**
   * Passes the reader through unchanged, returning whatever readFive produces.
   */
  @Override public Object read(JsonReader reader) {
    return JsonReaders.readFive(reader);
  }
}
