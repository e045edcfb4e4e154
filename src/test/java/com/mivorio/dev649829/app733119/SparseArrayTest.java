/*
 * Exercises the app's fixed-capacity SparseArray of Value objects. It checks get and set by index,
 * equality and hash by content whatever order the sets came in, and a toString that lists every
 * index from 0 through the highest one set, printing null for gaps. Sets outside the capacity and
 * reads of unset slots leave the array unchanged.
 */
package com.mivorio.dev649829.app733119;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * A SparseArray takes, returns, compares and prints its values.
 */
public class SparseArrayTest {
    @Test
    public void takesReturnsComparesAndPrintsValues() {
        SparseArray array = new SparseArray(4);
        array.set(0, new Value("a"));
        array.set(2, new Value(7));
        assertEquals(new Value("a"), array.get(0));
        assertNull(array.get(1));
        // Index 1 was never set, yet it prints as null because printing runs through index 2.
        assertEquals("com.mivorio.dev649829.app733119.SparseArray{0:a, 1:null, 2:7}", array.toString());

        SparseArray same = new SparseArray(4);
        same.set(2, new Value(7));
        same.set(0, new Value("a"));
        // The sets happened in the opposite order, and the arrays must still be equal with equal
        // hashes.
        assertEquals(array, same);
        assertEquals(array.hashCode(), same.hashCode());
        // A Value wrapping null is not the same as an empty slot.
        same.set(1, new Value(null));
        assertNotEquals(array, same);
    }

    @Test
    public void outOfRangeAndNullLeaveTheArrayAsItWas() {
        SparseArray array = new SparseArray(2);
        assertNull(array.get(0));
        array.set(2, new Value("x"));
        array.set(-1, new Value("x"));
        // Index 2 equals the capacity and -1 is negative, so both sets are ignored and nothing is
        // listed.
        assertEquals("com.mivorio.dev649829.app733119.SparseArray{}", array.toString());
        array.set(1, new Value("y"));
        // After index 1 is set and then cleared, printing still runs through index 1, and the
        // array no longer equals a fresh one of the same size.
        array.set(1, null);
        assertNull(array.get(1));
        assertNull(array.get(2));
        assertEquals("com.mivorio.dev649829.app733119.SparseArray{0:null, 1:null}", array.toString());
        assertNotEquals(array, new SparseArray(2));
    }
}
