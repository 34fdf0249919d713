package com.sankuai.mhotel.egg.bean.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity CouponDetail.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class CouponDetailDao$Properties {

    /**
     * Ordinals follow the column order in createTable and the cursor offsets in CouponDetailDao,
     * so all three must change together. Only Code is marked as the key. Boxed Integer and Long
     * let nullable columns hold null.
     */
    public final static Property Code = new Property(0, String.class, "code", true, "CODE");

    public final static Property DealTitle = new Property(1, String.class, "dealTitle", false, "DEAL_TITLE");

    public final static Property Price = new Property(2, Integer.class, "price", false, "PRICE");

    public final static Property CheckType = new Property(3, String.class, "checkType", false, "CHECK_TYPE");

    public final static Property Login = new Property(4, String.class, "login", false, "LOGIN");

    public final static Property PointName = new Property(5, String.class, "pointName", false, "POINT_NAME");

    public final static Property UseTime = new Property(6, Long.class, "useTime", false, "USE_TIME");

    public final static Property VerifyType = new Property(7, String.class, "verifyType", false, "VERIFY_TYPE");

    public final static Property ThirdPartFrom = new Property(8, Integer.class, "thirdPartFrom", false, "THIRD_PART_FROM");

    public final static Property LastModified = new Property(9, Long.class, "lastModified", false, "LAST_MODIFIED");
}
