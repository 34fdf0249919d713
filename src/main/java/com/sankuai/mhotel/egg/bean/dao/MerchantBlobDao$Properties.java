package com.sankuai.mhotel.egg.bean.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity MerchantBlob.<br/>
 * Can be used for referencing column names.
*/
public class MerchantBlobDao$Properties{
    
    /**
     * The fourth argument is true only for Key, the column declared PRIMARY KEY.
     */
    public final static Property Key = new Property(0, String.class, "key", true, "KEY");
    public final static Property Data = new Property(1, byte[].class, "data", false, "DATA");
    public final static Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
};
