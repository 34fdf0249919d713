package com.sankuai.mhotel.egg.bean.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity DealPoiDetail.<br/>
 * Can be used for referencing column names.
 */
public class DealPoiDetailDao$Properties {
    /**
     * Each ordinal must equal the column index used in the DAO. The true flag marks DEAL_POI as
     * the primary key, and the Long.class types allow null values.
     */
    public static final Property Deal_poi = new Property(0, String.class, "deal_poi", true, "DEAL_POI");
    public static final Property DealId = new Property(1, Long.class, "dealId", false, "DEAL_ID");
    public static final Property PoiId = new Property(2, Long.class, "poiId", false, "POI_ID");
    public static final Property DayAmounts = new Property(3, String.class, "dayAmounts", false, "DAY_AMOUNTS");
    public static final Property LastModified = new Property(4, Long.class, "lastModified", false, "LAST_MODIFIED");
}
