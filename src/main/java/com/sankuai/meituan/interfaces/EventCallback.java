/*
 * Declares no methods; it serves only as the callback parameter type.
 */
package com.sankuai.meituan.interfaces;

public interface EventCallback {
}
