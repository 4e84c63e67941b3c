/*
 * Supplies a new, empty ConcurrentSkipListMap on every create call, as a sorted map that allows
 * concurrent access.
 */
package unnamed;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.util.concurrent.ConcurrentSkipListMap;

class SkipListMapFactory implements ObjectConstructor {
    final ConstructorConstructor delegate;

    SkipListMapFactory(ConstructorConstructor delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object construct() {
        return new ConcurrentSkipListMap();
    }
}
