package com.sankuai.mhotel.egg.bean.dao;

import de.greenrobot.dao.Property;

/**
* Properties
*/
public class ContactInfoDao$Properties {

        /**
         * Only UnitId is flagged as primary key. Ordinals 0 to 9 must follow the createTable
         * column order and the readEntity offsets.
         */
        public final static Property UnitId = new Property(0, String.class, "unitId", true, "UNIT_ID");

        /**
         * Primitive types here (long and int for Type) match the NOT NULL columns PUBID, UID and
         * TYPE. The String properties may be null.
         */
        public final static Property Pubid = new Property(1, long.class, "pubid", false, "PUBID");

        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");

        public final static Property Name = new Property(3, String.class, "name", false, "NAME");

        public final static Property Misname = new Property(4, String.class, "misname", false, "MISNAME");

        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");

        public final static Property Imgurl = new Property(6, String.class, "imgurl", false, "IMGURL");

        public final static Property Bigimgurl = new Property(7, String.class, "bigimgurl", false, "BIGIMGURL");

        public final static Property Mobile = new Property(8, String.class, "mobile", false, "MOBILE");

        public final static Property Phonenum = new Property(9, String.class, "phonenum", false, "PHONENUM");
}
