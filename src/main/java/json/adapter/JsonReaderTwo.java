/*
 * Lets JsonReaders.readTwo be passed around as a shared, stateless JsonValueReader object.
 */
package json.adapter;

import android.util.JsonReader;

public final class JsonReaderTwo implements JsonReaders.JsonValueReader {
  public static final JsonReaderTwo INSTANCE = new JsonReaderTwo();

  /**
   * Returns the same final singleton on every call.
   */
  public static JsonReaders.JsonValueReader getInstance() {
    return INSTANCE;
  }

  @Override public Object read(JsonReader reader) {
    return JsonReaders.readTwo(reader);
  }
}
