package com.sankuai.mhotel.egg.bean.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity PoiCompetitors.<br/>
 * Can be used for referencing column names.
*/
public class PoiCompetitorsDao$Properties {
    public final static Property IdSort = new Property(0, String.class, "idSort", true, "ID_SORT");
    /**
     * The column name here is id rather than POI_ID, matching createTable. Changing it would
     * require changing the table as well.
     */
    public final static Property PoiId = new Property(1, Long.class, "poiId", false, "id");
    public final static Property List = new Property(2, String.class, "list", false, "LIST");
    public final static Property LastModify = new Property(3, Long.class, "lastModify", false, "last_modified");
};
