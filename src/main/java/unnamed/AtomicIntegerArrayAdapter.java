/*
 * Gson type adapter that maps an AtomicIntegerArray to and from a JSON array of integers. Reading
 * gathers the values into a list first, because the array's length must be known before the
 * AtomicIntegerArray can be created.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicIntegerArray;

final class AtomicIntegerArrayAdapter extends TypeAdapter<AtomicIntegerArray> {
  @Override
  public AtomicIntegerArray read(JsonReader in) throws IOException {
    List<Integer> list = new ArrayList<>();
    in.beginArray();
    while (in.hasNext()) {
      try {
        // nextInt throws NumberFormatException for a value that isn't an int, such as 1.5;
        // rethrowing it as JsonSyntaxException makes Gson report it as a parse error.
        int integer = in.nextInt();
        list.add(integer);
      } catch (NumberFormatException e) {
        throw new JsonSyntaxException(e);
      }
    }
    in.endArray();
    int length = list.size();
    AtomicIntegerArray array = new AtomicIntegerArray(length);
    for (int i = 0; i < length; ++i) {
      array.set(i, list.get(i));
    }
    return array;
  }

  @Override
  public void write(JsonWriter out, AtomicIntegerArray value)
      throws IOException {
    // An empty array is written as [] and reads back as a zero-length array.
    out.beginArray();
    for (int i = 0, length = value.length(); i < length; i++) {
      out.value(value.get(i));
    }
    out.endArray();
  }
}
