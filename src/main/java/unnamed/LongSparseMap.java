/*
 * Stores long keys in a sorted long array, with values in a parallel Object array, and finds keys
 * by binary search over the first size slots. Deletions only put a shared TOMBSTONE marker in the
 * value slot and set the garbage flag. gc later compacts live entries to the front, keeping their
 * order. Index-based readers (size, keyAt, valueAt, indexOfKey) run gc first, so their indices
 * count live entries only. put and insert reuse tombstone slots or grow and shift the arrays.
 */
package unnamed;

/**
 * LongSparseMap maps longs to Objects without boxing the keys. It holds two simple arrays:
 * one holds the keys (longs) and the other holds the Objects.
 */
public class LongSparseMap<E> implements Cloneable {
    // Marks an spot in the array that used to contain an mapping.
    private static final Object TOMBSTONE = new Object();

    /**
     * True when at least one of the first size slots holds TOMBSTONE, so the raw arrays still
     * contain dead entries that gc must squeeze out.
     */
    private boolean garbage = false;
    /**
     * Sorted ascending within [0, size); slots at or past size are spare capacity, and their
     * contents are never read.
     */
    private long[] keys;
    private Object[] values;

    /**
     * Counts used slots, tombstones included, until gc drops them.
     */
    private int size;

    /**
     * Creates a new SparseMap containing no mappings that will not require any additional memory
     * allocation to store the specified number of mappings. If you supply an initial capacity of 0,
     * the sparse array will be initialized with a light-weight representation not requiring any
     * additional array allocations.
     */
    public LongSparseMap(int initialCapacity) {
        // A capacity of 0 shares the empty arrays; the first put then grows them, because size >=
        // keys.length holds at once.
        if (initialCapacity == 0) {
            keys = ContainerHelpers.EMPTY_LONGS;
            values = ContainerHelpers.EMPTY_OBJECTS;
        } else {
            initialCapacity = ContainerHelpers.idealArraySize(initialCapacity);
            keys = new long[initialCapacity];
            values = new Object[initialCapacity];
        }
        size = 0;

    }

    /**
     * Creates a new LongSparseMap containing no mappings.
     */
    public LongSparseMap() {
        this(10);
    }

    /**
     * Walks the used slots with a read index i and a write index o, copying each live entry down
     * to o, so relative key order and sorting survive. Example: values [a, TOMB, c] gives [a, c]
     * with size 2. The vacated value slot is nulled so the old reference is not kept; stale keys
     * past the new size are left as they are.
     */
    private void gc() {
        int n = size;
        int o = 0;
        long[] keys = this.keys;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != TOMBSTONE) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }

                o++;
            }
        }

        garbage = false;
        size = o;

    }

    /**
     * The arrays are cloned so the two maps never share storage; the stored values themselves are
     * the same objects. The class implements Cloneable, so super.clone() does not throw here.
     */
    @Override
    public LongSparseMap<E> clone() {
        try {
            LongSparseMap<E> clone = (LongSparseMap<E>) super.clone();
            clone.keys = keys.clone();
            clone.values = values.clone();
            return clone;
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
    }

    /**
     * Gets the value mapped from the specified key, or {@code null}
     * if no such mapping has been made.
     */
    public E get(long key) {
        return getOrDefault(key, null);
    }

    /**
     * Gets the value mapped from the specified key, or {@code valueIfKeyNotFound}
     * if no such mapping has been made.
     */
    public E getOrDefault(long key, E valueIfKeyNotFound) {
        // No gc runs here, so the search can land on a tombstoned key; that case is reported the
        // same as a missing key.
        int i = ContainerHelpers.binarySearch(keys, size, key);

        if (i < 0 || values[i] == TOMBSTONE) {
            return valueIfKeyNotFound;
        } else {
            return (E) values[i];
        }
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    public void delete(long key) {
        // Deleting a missing or already deleted key changes nothing; otherwise the slot is only
        // marked, and the arrays do not shrink.
        int i = ContainerHelpers.binarySearch(keys, size, key);

        if (i >= 0) {
            if (values[i] != TOMBSTONE) {
                values[i] = TOMBSTONE;
                garbage = true;
            }
        }
    }

    /**
     * Removes the mapping at the specified index.
     */
    public void removeAt(int index) {
        // index is into the raw arrays and is not checked against size; right after
        // size/keyAt/valueAt have compacted, it matches their numbering.
        if (values[index] != TOMBSTONE) {
            values[index] = TOMBSTONE;
            garbage = true;
        }
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public void put(long key, E value) {
        // An exact hit, even on a tombstoned slot, just overwrites the value, which revives that
        // key.
        int i = ContainerHelpers.binarySearch(keys, size, key);

        if (i >= 0) {
            values[i] = value;
        } else {
            // A miss gives the complement of the insertion point, so ~ recovers the index where
            // key belongs.
            i = ~i;

            // If the slot at the insertion point is dead, it can take the new key without breaking
            // the order. Example: keys [10, 20(dead), 30] and put(15) gives i = 1, so 10 < 15 < 30
            // stays sorted.
            if (i < size && values[i] == TOMBSTONE) {
                keys[i] = key;
                values[i] = value;
                return;
            }

            // Compact only when the arrays are full, so space freed by deletions is used before
            // the arrays grow; the old i is then stale.
            if (garbage && size >= keys.length) {
                gc();

                // Search again because indices may have changed.
                i = ~ContainerHelpers.binarySearch(keys, size, key);
            }

            if (size >= keys.length) {
                // Grows to a capacity chosen by ContainerHelpers.idealArraySize for one more than
                // the current size, copying both arrays whole.
                int n = ContainerHelpers.idealArraySize(size + 1);

                long[] nkeys = new long[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Shifts the tail right by one to open slot i. Example: keys [10, 20, 30] and put(25)
            // gives i = 2, which moves one element.
            if (size - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }

            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    /**
     * Returns the number of key-value mappings that this SparseMap
     * currently stores.
     */
    public int size() {
        // Compacts first so the count excludes deleted entries.
        if (garbage) {
            gc();
        }
        return size;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the key from the <code>index</code>th key-value mapping that this
     * SparseMap stores.
     *
     * <p>The keys corresponding to indices in ascending order are guaranteed to
     * be in ascending order, e.g., <code>keyAt(0)</code> will return the
     * smallest key and <code>keyAt(size()-1)</code> will return the largest
     * key.</p>
     */
    public long keyAt(int index) {
        // Compaction before indexing makes index 0 the smallest live key.
        if (garbage) {
            gc();
        }

        return keys[index];
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the value from the <code>index</code>th key-value mapping that this
     * SparseMap stores.
     *
     * <p>The values corresponding to indices in ascending order are guaranteed
     * to be associated with keys in ascending order, e.g.,
     * <code>valueAt(0)</code> will return the value associated with the
     * smallest key and <code>valueAt(size()-1)</code> will return the value
     * associated with the largest key.</p>
     */
    public E valueAt(int index) {
        if (garbage) {
            gc();
        }

        return (E) values[index];
    }

    /**
     * Returns the index for which {@link #keyAt} would return the
     * specified key, or a negative number if the specified
     * key is not mapped.
     */
    public int indexOfKey(long key) {
        // The result is a live index after compaction, or negative when absent, since compaction
        // removes every tombstone.
        if (garbage) {
            gc();
        }
        return ContainerHelpers.binarySearch(keys, size, key);
    }

    /**
     * Returns true if the key exists in the array. This is equivalent to
     * indexOfKey(key) >= 0.
     */
    public boolean containsKey(long key) {
        return indexOfKey(key) >= 0;
    }

    /**
     * Removes all key-value mappings from this SparseMap.
     */
    public void clear() {
        // Only the value references are nulled, so the stored objects can be collected; keys stay
        // in place but lie past size and are ignored.
        final int n = size;
        final Object[] values = this.values;
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }
        size = 0;
        garbage = false;
    }

    /**
     * Puts a key/value pair into the array, optimizing for the case where
     * the key is greater than all existing keys in the array.
     */
    public void insert(long key, E value) {
        // Keys that are not strictly above the current last key go through put, which also
        // replaces an equal key. Example: with keys [5, 9], insert(12) appends at 2, and insert(9)
        // replaces.
        if (size != 0 && key <= keys[size - 1]) {
            put(key, value);
            return;
        }
        // The appended key is the largest, so compaction keeps it valid to place at the new size.
        if (garbage && size >= keys.length) {
            gc();
        }
        int pos = size;
        if (pos >= keys.length) {
            int n = ContainerHelpers.idealArraySize(pos + 1);
            long[] nkeys = new long[n];
            Object[] nvalues = new Object[n];

            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);

            keys = nkeys;
            values = nvalues;
        }
        keys[pos] = key;
        values[pos] = value;
        size = pos + 1;
    }


    /**
     * Returns a string representation of this SparseMap. This includes
     * the keys and values.
     */
    @Override
    public String toString() {
        // size() compacts, so the loop below sees only live entries.
        if (this.size() <= 0) {
            return "{}";
        }
        // 28 characters per entry is only a starting capacity; StringBuilder grows as needed.
        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i = 0; i < this.size; ++i) {
            if (i > 0) {
                buffer.append(", ");
            }
            buffer.append(keyAt(i));
            buffer.append('=');
            Object value = this.valueAt(i);
            // A map stored inside itself is printed as a placeholder, so toString does not call
            // itself without end.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
