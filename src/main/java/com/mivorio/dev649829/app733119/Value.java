package com.mivorio.dev649829.app733119;

/**
 * An item of a Store: equal when their data are equal, printed as the data.
 */
public final class Value {
    private final Object data;

    public Value(Object data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Value && (data == null ? ((Value) obj).data == null : data.equals(((Value) obj).data));
    }

    @Override
    public int hashCode() {
        return data == null ? 0 : data.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
