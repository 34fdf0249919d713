package com.sankuai.common.utils;

import java.util.Collection;

/**
 * CollectionUtils.isEmpty under the short name some callers use.
 */
public class c {

    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
