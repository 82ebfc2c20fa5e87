/*
 * Lets JsonReaders.readSeven be passed around as a shared, stateless JsonValueReader object.
 */
package json.adapter;

import android.util.JsonReader;

public final class JsonReaderSeven implements JsonReaders.JsonValueReader {
  public static final JsonReaderSeven INSTANCE = new JsonReaderSeven();

  /**
   * Returns the same final singleton on every call, never a new instance.
   */
  public static JsonReaders.JsonValueReader getInstance() {
    return INSTANCE;
  }

  @Override public Object read(JsonReader reader) {
    return JsonReaders.readSeven(reader);
  }
}
