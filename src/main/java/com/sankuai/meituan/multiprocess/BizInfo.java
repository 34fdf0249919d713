/*
 * Declares accessors for a business name and an identifier string.
 */
package com.sankuai.meituan.multiprocess;

public interface BizInfo {
    public String getBiz();

    public String getIdentifier();
}
