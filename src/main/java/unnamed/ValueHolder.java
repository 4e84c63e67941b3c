/*
 * Keeps the value in a plain field and ignores the Context; the no-argument constructor passes a
 * null loader to the base class.
 */
package unnamed;

import android.content.Context;

public class ValueHolder<T> extends BaseValueHolder<T> {
    private T value;

    public ValueHolder() {
        this(null);
    }

    public ValueHolder(ValueLoader<T> valueLoader) {
        super(valueLoader);
    }

    @Override
    protected void setValue(Context context, T value) {
        this.value = value;
    }

    @Override
    protected T getValue(Context context) {
        return this.value;
    }
}
