package com.sankuai.mhotel.egg.bean.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity DayCoupons.
*/
public class DayCouponsDao$Properties {
    /**
     * Ordinals 0 to 2 must match the column order in createTable. The true flag is set only on the
     * key column.
     */
    public final static Property Key = new Property(0, String.class, "key", true, "KEY");
    public final static Property Date = new Property(1, Long.class, "date", false, "DATE");
    public final static Property Coupons = new Property(2, byte[].class, "coupons", false, "COUPONS");
}
