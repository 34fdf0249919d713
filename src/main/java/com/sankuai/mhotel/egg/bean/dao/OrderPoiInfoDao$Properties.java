package com.sankuai.mhotel.egg.bean.dao;

import unnamed.ColumnProperty;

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
    public final static ColumnProperty PoiId = new ColumnProperty(0, Long.class, "poiId", true, "POI_ID");
    public final static ColumnProperty PartnerId = new ColumnProperty(1, Integer.class, "partnerId", false, "PARTNER_ID");
    public final static ColumnProperty PoiName = new ColumnProperty(2, String.class, "poiName", false, "POI_NAME");
    public final static ColumnProperty PartnerName = new ColumnProperty(3, String.class, "partnerName", false, "PARTNER_NAME");
    public final static ColumnProperty CityId = new ColumnProperty(4, Integer.class, "cityId", false, "CITY_ID");
    public final static ColumnProperty CityName = new ColumnProperty(5, String.class, "cityName", false, "CITY_NAME");
    public final static ColumnProperty DistrictName = new ColumnProperty(6, String.class, "districtName", false, "DISTRICT_NAME");
    public final static ColumnProperty Address = new ColumnProperty(7, String.class, "address", false, "ADDRESS");
    public final static ColumnProperty Phone = new ColumnProperty(8, Integer.class, "phone", false, "PHONE");
};
