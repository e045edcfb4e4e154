package com.mivorio.dev649829.app733119;

import java.util.Arrays;

/**
 * Folds values into a running hash code.
 */
public final class Hashing {
    private static final int MULTIPLIER = 31;

    private Hashing() {
    }

    public static int combine(int seed, int value) {
        return seed * MULTIPLIER + value;
    }

    /**
     * Folds in the elements' hash codes; a null array folds in 0.
     */
    public static int combine(int seed, Object[] values) {
        return combine(seed, Arrays.hashCode(values));
    }
}
