package com.meituan.android.cipstorage;

/**
 * RenderChild under the name older callers use.
 */
public interface StringSerializer<T> extends RenderChild<T> {
}
