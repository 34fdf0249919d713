/*
 * Supplies one string value on demand through getValue.
 */
package com.meituan.android.base.common.util.net;

public interface NetworkParamProvider {
    String getValue();
}
