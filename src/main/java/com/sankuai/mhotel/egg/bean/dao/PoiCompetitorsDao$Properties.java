package com.sankuai.mhotel.egg.bean.dao;

import unnamed.ColumnProperty;

/**
 * Properties of entity PoiCompetitors.<br/>
 * Can be used for referencing column names.
*/
public class PoiCompetitorsDao$Properties {
    public final static ColumnProperty IdSort = new ColumnProperty(0, String.class, "idSort", true, "ID_SORT");
    /**
     * The column name here is id rather than POI_ID, matching createTable. Changing it would
     * require changing the table as well.
     */
    public final static ColumnProperty PoiId = new ColumnProperty(1, Long.class, "poiId", false, "id");
    public final static ColumnProperty List = new ColumnProperty(2, String.class, "list", false, "LIST");
    public final static ColumnProperty LastModify = new ColumnProperty(3, Long.class, "lastModify", false, "last_modified");
};
