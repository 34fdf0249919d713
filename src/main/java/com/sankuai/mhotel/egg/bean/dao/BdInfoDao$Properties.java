package com.sankuai.mhotel.egg.bean.dao;

import de.greenrobot.dao.Property;

/**
* Properties
*/
public class BdInfoDao$Properties {

        /**
         * No property is flagged as primary key (fourth argument false), matching a table without
         * a key column.
         */
        public final static Property BdId = new Property(0, Long.class, "bdId", false, "BD_ID");

        public final static Property Name = new Property(1, String.class, "name", false, "NAME");

        public final static Property Mobile = new Property(2, String.class, "mobile", false, "MOBILE");
}
