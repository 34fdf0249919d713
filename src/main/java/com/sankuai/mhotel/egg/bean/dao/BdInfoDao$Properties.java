package com.sankuai.mhotel.egg.bean.dao;

import unnamed.ColumnProperty;

/**
* Properties
*/
public class BdInfoDao$Properties {

        /**
         * No property is flagged as primary key (fourth argument false), matching a table without
         * a key column.
         */
        public final static ColumnProperty BdId = new ColumnProperty(0, Long.class, "bdId", false, "BD_ID");

        public final static ColumnProperty Name = new ColumnProperty(1, String.class, "name", false, "NAME");

        public final static ColumnProperty Mobile = new ColumnProperty(2, String.class, "mobile", false, "MOBILE");
}
