/*
 * Holds an area record as public mutable fields: id, city id and name.
 */
package com.sankuai.meituan.model;

import com.meituan.robust.ChangeQuickRedirect;

public class Area {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long cityId;
    public long id;
    public String name;

    public Area() {
    }
}
