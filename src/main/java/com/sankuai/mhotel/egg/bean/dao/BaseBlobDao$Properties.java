package com.sankuai.mhotel.egg.bean.dao;

import de.greenrobot.dao.Property;

/**
* Properties
*/
public class BaseBlobDao$Properties {

        /**
         * Ordinals 0 to 2 must match the createTable column order and the readEntity cursor
         * offsets.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");

        public final static Property Data = new Property(1, byte[].class, "data", false, "DATA");

        public final static Property LastModified = new Property(2, Long.class, "lastModified", false, "LAST_MODIFIED");
}
