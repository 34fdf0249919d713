package com.sankuai.mhotel.egg.bean.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity DealVerifyInfoRequest.<br/>
 * Can be used for referencing column names.
 */
public class DealVerifyInfoRequestDao$Properties {
    /**
     * Ordinals must match the DAO's column indexes. The true flag marks KEY as the primary key.
     */
    public static final Property Key = new Property(0, String.class, "key", true, "KEY");
    public static final Property VerifyInfo_keys = new Property(1, String.class, "verifyInfo_keys", false, "VERIFY_INFO_KEYS");
    public static final Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
}
