package json.adapter;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads one JSON value of each kind that a JsonReader can start on, numbered in JsonToken's order:
 * one an array (a List), two an object (a Map in the order read), three a member name, four a
 * string, five a number (a Long when whole, else a Double), six a boolean, seven a null. Arrays and
 * objects read their values by the kind that comes next. A read error is thrown unchecked.
 */
public final class JsonReaders {

    public interface JsonValueReader {
        Object read(JsonReader reader);
    }

    private JsonReaders() {
    }

    public static List<Object> readOne(JsonReader reader) {
        try {
            List<Object> list = new ArrayList<>();
            reader.beginArray();
            while (reader.hasNext()) {
                list.add(readValue(reader));
            }
            reader.endArray();
            return list;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Map<String, Object> readTwo(JsonReader reader) {
        try {
            Map<String, Object> map = new LinkedHashMap<>();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = readThree(reader);
                map.put(name, readValue(reader));
            }
            reader.endObject();
            return map;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String readThree(JsonReader reader) {
        try {
            return reader.nextName();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String readFour(JsonReader reader) {
        try {
            return reader.nextString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Number readFive(JsonReader reader) {
        try {
            if (reader.peek() != JsonToken.NUMBER) {
                throw new IllegalStateException("Expected a number but was " + reader.peek());
            }
            String text = reader.nextString();
            try {
                return Long.valueOf(text);
            } catch (NumberFormatException notWhole) {
                return Double.valueOf(text);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Boolean readSix(JsonReader reader) {
        try {
            return reader.nextBoolean();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Object readSeven(JsonReader reader) {
        try {
            reader.nextNull();
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Object readValue(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_ARRAY:
                return readOne(reader);
            case BEGIN_OBJECT:
                return readTwo(reader);
            case NUMBER:
                return readFive(reader);
            case BOOLEAN:
                return readSix(reader);
            case NULL:
                return readSeven(reader);
            default:
                return readFour(reader);
        }
    }
}
