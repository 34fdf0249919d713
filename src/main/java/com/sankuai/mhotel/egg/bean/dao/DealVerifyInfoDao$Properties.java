package com.sankuai.mhotel.egg.bean.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity DealVerifyInfo.<br/>
 * Can be used for referencing column names.
 */
public class DealVerifyInfoDao$Properties {
    /**
     * Ordinals must match the DAO's column indexes. Long.TYPE and Integer.TYPE mark the primitive,
     * NOT NULL columns, unlike the nullable String ones.
     */
    public static final Property GidPoiDay = new Property(0, String.class, "gidPoiDay", true, "GID_POI_DAY");
    public static final Property Day = new Property(1, Long.TYPE, "day", false, "DAY");
    public static final Property DayDescription = new Property(2, String.class, "dayDescription", false, "DAY_DESCRIPTION");
    public static final Property TotalCount = new Property(3, Integer.TYPE, "totalCount", false, "TOTAL_COUNT");
    public static final Property GroupCount = new Property(4, Integer.TYPE, "groupCount", false, "GROUP_COUNT");
    public static final Property PrepayCount = new Property(5, Integer.TYPE, "prepayCount", false, "PREPAY_COUNT");
}
