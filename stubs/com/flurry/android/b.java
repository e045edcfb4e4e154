package com.flurry.android;

/**
 * Stand-in for the Flurry session listener, which no registry serves: a() is called once a session
 * has started.
 */
public interface b {
    void a();
}
