package com.sankuai.mhotel.egg.bean.dao;

import unnamed.ColumnProperty;

/**
 * Properties of entity DayCouponsRequest.
*/
public class DayCouponsRequestDao$Properties {
    public final static ColumnProperty Key = new ColumnProperty(0, String.class, "key", true, "KEY");
    public final static ColumnProperty Days = new ColumnProperty(1, String.class, "days", false, "DAYS");
    public final static ColumnProperty LastModified = new ColumnProperty(2, Long.class, "lastModified", false, "LAST_MODIFIED");
}
