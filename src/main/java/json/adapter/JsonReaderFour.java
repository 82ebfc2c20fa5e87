/*
 * Lets JsonReaders.readFour be passed around as a shared, stateless JsonValueReader object.
 */
package json.adapter;

import android.util.JsonReader;

public final class JsonReaderFour implements JsonReaders.JsonValueReader {
  public static final JsonReaderFour INSTANCE = new JsonReaderFour();

  /**
   * Returns the same final singleton on every call.
   */
  public static JsonReaders.JsonValueReader getInstance() {
    return INSTANCE;
  }

  @Override public Object read(JsonReader reader) {
    return JsonReaders.readFour(reader);
  }
}
