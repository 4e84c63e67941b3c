/*
 * Both read and write always throw UnsupportedOperationException, so a java.lang.Class value
 * cannot be serialized or deserialized by this adapter. The message points to registering another
 * adapter for that type.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

final class ClassTypeAdapter extends TypeAdapter<Class> {
    @Override
    public Class read(JsonReader in) {
        return readClass(in);
    }

    @Override
    public void write(JsonWriter out, Class value) {
        writeClass(out, value);
    }

    public void writeClass(JsonWriter out, Class value) {
        throw new UnsupportedOperationException(
                "Attempted to serialize java.lang.Class: " + value.getName()
                        + ". Forgot to register a type adapter?");
    }

    public Class readClass(JsonReader reader) {
        throw new UnsupportedOperationException(
                "Attempted to deserialize a java.lang.Class. Forgot to register a type adapter?");
    }
}
