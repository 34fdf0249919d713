package com.sankuai.mhotel.egg.bean.dao;

import unnamed.ColumnProperty;

/**
 * Properties of entity DayCoupons.
*/
public class DayCouponsDao$Properties {
    /**
     * Ordinals 0 to 2 must match the column order in createTable. The true flag is set only on the
     * key column.
     */
    public final static ColumnProperty Key = new ColumnProperty(0, String.class, "key", true, "KEY");
    public final static ColumnProperty Date = new ColumnProperty(1, Long.class, "date", false, "DATE");
    public final static ColumnProperty Coupons = new ColumnProperty(2, byte[].class, "coupons", false, "COUPONS");
}
