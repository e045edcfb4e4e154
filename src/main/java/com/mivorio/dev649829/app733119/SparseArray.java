/*
 * Fixed-capacity indexed store of Values whose backing array is allocated on the first in-range
 * set. Size is one past the highest index ever given a non-null value, and it bounds both get and
 * toString. Equality and hashing compare size and array contents.
 */
package com.mivorio.dev649829.app733119;

import java.util.Arrays;

public final class SparseArray implements Store {
    private int size;
    private int capacity;
    private Value[] items;

    public SparseArray() {
        this(10);
    }

    /**
     * A capacity of zero or less makes every set a no-op.
     */
    public SparseArray(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public final Value get(int index) {
        if ((index >= 0) && (index < size) && items != null) {
            return items[index];
        }
        return null;
    }

    @Override
    public final void set(int index, Value value) {
        // Indexes that are negative or at or above capacity are silently ignored; the array never
        // grows.
        if ((index >= 0) && (index < capacity)) {
            if (items == null) {
                items = new Value[capacity];
            }
            items[index] = value;
            // Setting null never lowers size, so clearing index 4 when size is 5 leaves size at 5,
            // and get(4) then returns null.
            if ((value != null) && (index >= size)) {
                size = index + 1;
            }
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (!getClass().equals(obj.getClass())) {
            return false;
        } else {
            final SparseArray other = (SparseArray) obj;
            return Equality.equals(size, other.size) && Arrays.equals(items, other.items);
        }
    }

    public final int hashCode() {
        int prime = 23;
        int hash = prime;
        hash = Hashing.combine(hash, size);
        hash = Hashing.combine(hash, items);
        return hash;
    }

    public final String toString() {
        String buffer = getClass().getName() + "{";
        for (int x = 0; x < size; x++) {
            if (x > 0) {
                buffer = buffer + ", ";
            }
            if (items[x] == null) {
                buffer = buffer + x + ":null";
            } else {
                buffer = buffer + x + ":" + items[x].toString();
            }
        }
        return buffer + "}";
    }
}
