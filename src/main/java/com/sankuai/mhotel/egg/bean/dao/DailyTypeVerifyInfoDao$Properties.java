package com.sankuai.mhotel.egg.bean.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity DailyTypeVerifyInfo.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class DailyTypeVerifyInfoDao$Properties {

    /**
     * Primitive types correspond to NOT NULL columns. Ordinals follow the createTable column order
     * and the DAO's cursor offsets.
     */
    public final static Property Day = new Property(0, long.class, "day", true, "DAY");

    public final static Property DayDescription = new Property(1, String.class, "dayDescription", false, "DAY_DESCRIPTION");

    public final static Property TotalCount = new Property(2, int.class, "totalCount", false, "TOTAL_COUNT");

    public final static Property GroupCount = new Property(3, int.class, "groupCount", false, "GROUP_COUNT");

    public final static Property PrepayCount = new Property(4, int.class, "prepayCount", false, "PREPAY_COUNT");
}
