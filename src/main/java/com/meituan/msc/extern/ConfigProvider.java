/*
 * Describes a named configuration entry and whether it is enabled.
 */
package com.meituan.msc.extern;

public interface ConfigProvider {
    String getName();

    boolean isEnabled();
}
