package com.sankuai.mhotel.egg.bean.dao;

import unnamed.ColumnProperty;

/**
* Properties
*/
public class BaseBlobDao$Properties {

        /**
         * Ordinals 0 to 2 must match the createTable column order and the readEntity cursor
         * offsets.
         */
        public final static ColumnProperty Key = new ColumnProperty(0, String.class, "key", true, "KEY");

        public final static ColumnProperty Data = new ColumnProperty(1, byte[].class, "data", false, "DATA");

        public final static ColumnProperty LastModified = new ColumnProperty(2, Long.class, "lastModified", false, "LAST_MODIFIED");
}
