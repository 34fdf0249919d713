package com.sankuai.mhotel.egg.bean.dao;

import de.greenrobot.dao.Property;

/**
 * Column properties of entity PoiInfo.
 */
public class PoiInfoDao$Properties {

    public static final Property PoiId;

    public static final Property Name;

    public static final Property CityId;

    public static final Property CityName;

    public static final Property PartnerId;

    static {
        // Ordinals 0 to 4 must match the column positions in createTable and the cursor offsets in
        // readEntity; only PoiId is marked as key.
        PoiId = new Property(0, Long.class, "poiId", true, "POI_ID");
        Name = new Property(1, String.class, "name", false, "NAME");
        CityId = new Property(2, Integer.class, "cityId", false, "CITY_ID");
        CityName = new Property(3, String.class, "cityName", false, "CITY_NAME");
        PartnerId = new Property(4, Long.class, "partnerId", false, "PARTNER_ID");
    }
}
