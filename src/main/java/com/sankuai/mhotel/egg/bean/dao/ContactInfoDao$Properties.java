package com.sankuai.mhotel.egg.bean.dao;

import unnamed.ColumnProperty;

/**
* Properties
*/
public class ContactInfoDao$Properties {

        /**
         * Only UnitId is flagged as primary key. Ordinals 0 to 9 must follow the createTable
         * column order and the readEntity offsets.
         */
        public final static ColumnProperty UnitId = new ColumnProperty(0, String.class, "unitId", true, "UNIT_ID");

        /**
         * Primitive types here (long and int for Type) match the NOT NULL columns PUBID, UID and
         * TYPE. The String properties may be null.
         */
        public final static ColumnProperty Pubid = new ColumnProperty(1, long.class, "pubid", false, "PUBID");

        public final static ColumnProperty Uid = new ColumnProperty(2, long.class, "uid", false, "UID");

        public final static ColumnProperty Name = new ColumnProperty(3, String.class, "name", false, "NAME");

        public final static ColumnProperty Misname = new ColumnProperty(4, String.class, "misname", false, "MISNAME");

        public final static ColumnProperty Type = new ColumnProperty(5, int.class, "type", false, "TYPE");

        public final static ColumnProperty Imgurl = new ColumnProperty(6, String.class, "imgurl", false, "IMGURL");

        public final static ColumnProperty Bigimgurl = new ColumnProperty(7, String.class, "bigimgurl", false, "BIGIMGURL");

        public final static ColumnProperty Mobile = new ColumnProperty(8, String.class, "mobile", false, "MOBILE");

        public final static ColumnProperty Phonenum = new ColumnProperty(9, String.class, "phonenum", false, "PHONENUM");
}
