/*
 * Supplies a default Value, or creates a Value from a ValueConfig.
 */
package unnamed;

public interface ValueFactory {
    Value getDefault();

    Value create(ValueConfig config);
}
