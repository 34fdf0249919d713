package com.sankuai.common.utils;

import java.util.Collection;

public class CollectionHelper {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
