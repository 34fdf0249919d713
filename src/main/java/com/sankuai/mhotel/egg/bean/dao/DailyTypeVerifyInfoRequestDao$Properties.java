package com.sankuai.mhotel.egg.bean.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity DailyTypeVerifyInfoRequest, with their column names.
 */
public class DailyTypeVerifyInfoRequestDao$Properties {
    /**
     * Ordinals 0 to 2 and the column names must match createTable and the DAO's cursor offsets.
     * Key is the only primary key.
     */
    public final static Property Key = new Property(0, String.class, "key", true, "KEY");
    public final static Property Days = new Property(1, String.class, "days", false, "DAYS");
    public final static Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
}
