package com.sankuai.mhotel.egg.bean.dao;

import unnamed.ColumnProperty;

/**
 * Properties of entity MerchantBlob.<br/>
 * Can be used for referencing column names.
*/
public class MerchantBlobDao$Properties{
    
    /**
     * The fourth argument is true only for Key, the column declared PRIMARY KEY.
     */
    public final static ColumnProperty Key = new ColumnProperty(0, String.class, "key", true, "KEY");
    public final static ColumnProperty Data = new ColumnProperty(1, byte[].class, "data", false, "DATA");
    public final static ColumnProperty LastModified = new ColumnProperty(2, Long.class, "lastModified", false, "LAST_MODIFIED");
};
