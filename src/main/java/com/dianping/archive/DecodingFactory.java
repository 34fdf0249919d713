package com.dianping.archive;

/**
 * Makes the objects an archive holds: one per type hash, and arrays of them.
 */
public interface DecodingFactory<T> {

    /** A new empty instance for an object of that type hash, or null for a type it does not make. */
    T createInstance(int typeHash);

    T[] createArray(int length);
}
