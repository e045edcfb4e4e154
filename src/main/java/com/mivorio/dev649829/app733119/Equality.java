/*
 * Static helper that compares two ints by value with ==.
 */
package com.mivorio.dev649829.app733119;

public final class Equality {
    private Equality() {
    }

    public static boolean equals(int a, int b) {
        return a == b;
    }
}
