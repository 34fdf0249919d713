package com.meituan.android.cipstorage;

/**
 * RenderChild under the short name some callers use.
 */
public interface x<T> extends RenderChild<T> {
}
