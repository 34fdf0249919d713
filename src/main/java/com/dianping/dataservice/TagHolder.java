/*
 * Tag contract whose identifier defaults to its key.
 */
package com.dianping.dataservice;

public interface TagHolder extends Identifiable {
    /** 获取Key */
    String getKey();

    @Override
    default String getIdentifier() {
        return getKey();
    }
}
