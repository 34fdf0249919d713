package com.sankuai.common.utils;

import java.util.Collection;

/**
 * CollectionUtils.isEmpty under another name some callers use.
 */
public class CollectionShortcuts {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
