/*
 * Supplies a new, empty ConcurrentSkipListMap on every create call, as a sorted map that allows
 * concurrent access.
 */
package unnamed;

import java.util.concurrent.ConcurrentSkipListMap;

class SkipListMapFactory implements MapFactory {
    final ConstructorFactory delegate;

    SkipListMapFactory(ConstructorFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object create() {
        return new ConcurrentSkipListMap();
    }
}
