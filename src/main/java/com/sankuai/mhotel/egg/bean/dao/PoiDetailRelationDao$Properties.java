package com.sankuai.mhotel.egg.bean.dao;

import de.greenrobot.dao.Property;

/**
 * Column properties of entity PoiDetailRelation.
 */
public class PoiDetailRelationDao$Properties {

    public static final Property Url;

    public static final Property LastModified;

    static {
        // Ordinals must match the column positions in createTable and readEntity; only Url is
        // flagged as key.
        Url = new Property(0, String.class, "url", true, "URL");
        LastModified = new Property(1, Long.class, "lastModified", false, "LAST_MODIFIED");
    }
}
