/*
 * Interface for reading and writing Values at integer indexes.
 */
package com.mivorio.dev649829.app733119;

public interface Store {
    public Value get(int index);
    public void set(int index, Value value);
}
