// Stand-in for com.sankuai.model (in-house model library, not served): the collection helper its callers use.
package com.sankuai.model;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
