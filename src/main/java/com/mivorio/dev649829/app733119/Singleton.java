/*
 * Keeps a single instance, created when Holder is first initialized.
 */
package com.mivorio.dev649829.app733119;

public final class Singleton {
    static final class Holder {
        public static final Singleton INSTANCE = new Singleton();
    }

    private Singleton() {
    }
}
