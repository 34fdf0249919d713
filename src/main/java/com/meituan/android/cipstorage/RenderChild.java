package com.meituan.android.cipstorage;

/**
 * Turns a stored object into its string form and back.
 */
public interface RenderChild<T> {

    String serializeAsString(T object);

    T deserializeFromString(String string);
}
