package com.sankuai.mhotel.egg.bean.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity OrderPoiInfo.<br/>
 * Can be used for referencing column names.
*/
public class OrderPoiInfoDao$Properties {
    /**
     * The first argument is the column position. It must match the CREATE TABLE order, the
     * bindValues index minus one, and the readEntity offset. The boolean marks the primary key,
     * and the last argument is the column name exactly as created.
     */
    public final static Property PoiId = new Property(0, Long.class, "poiId", true, "POI_ID");
    public final static Property PartnerId = new Property(1, Integer.class, "partnerId", false, "PARTNER_ID");
    public final static Property PoiName = new Property(2, String.class, "poiName", false, "POI_NAME");
    public final static Property PartnerName = new Property(3, String.class, "partnerName", false, "PARTNER_NAME");
    public final static Property CityId = new Property(4, Integer.class, "cityId", false, "CITY_ID");
    public final static Property CityName = new Property(5, String.class, "cityName", false, "CITY_NAME");
    public final static Property DistrictName = new Property(6, String.class, "districtName", false, "DISTRICT_NAME");
    public final static Property Address = new Property(7, String.class, "address", false, "ADDRESS");
    public final static Property Phone = new Property(8, Integer.class, "phone", false, "PHONE");
};
