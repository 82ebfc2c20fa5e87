/*
 * Lets JsonReaders.readSix be passed around as a shared, stateless JsonValueReader object.
 */
package json.adapter;

import android.util.JsonReader;

public final class JsonReaderSix implements JsonReaders.JsonValueReader {
  public static final JsonReaderSix INSTANCE = new JsonReaderSix();

  public static JsonReaders.JsonValueReader getInstance() {
    return INSTANCE;
  }

  /**
   * Passes the reader through unchanged, returning whatever readSix produces.
   */
  @Override public Object read(JsonReader reader) {
    return JsonReaders.readSix(reader);
  }
}
