package com.sankuai.mhotel.egg.bean.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity DelayDeal.<br/>
 * Can be used for referencing column names.
*/
public class DelayDealDao$Properties{
    
    /**
     * Ordinals 0 to 9 must match the column indices used in DelayDealDao. The fourth argument is
     * true only for Did, the column declared PRIMARY KEY in createTable.
     */
    public final static Property Did = new Property(0, Long.class, "did", true, "DID");
    public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
    public final static Property ImgUrl = new Property(2, String.class, "imgUrl", false, "IMG_URL");
    public final static Property TotalSolds = new Property(3, Integer.class, "totalSolds", false, "TOTAL_SOLDS");
    public final static Property TotalConsume = new Property(4, Integer.class, "totalConsume", false, "TOTAL_CONSUME");
    public final static Property ConsumeTrend = new Property(5, Integer.class, "consumeTrend", false, "CONSUME_TREND");
    public final static Property BeginTime = new Property(6, Long.class, "beginTime", false, "BEGIN_TIME");
    public final static Property EndTime = new Property(7, Long.class, "endTime", false, "END_TIME");
    public final static Property DelayType = new Property(8, Integer.class, "delayType", false, "DELAY_TYPE");
    /**
     * Declared as Boolean, but the column is INTEGER holding 1 or 0.
     */
    public final static Property CanDelay = new Property(9, Boolean.class, "canDelay", false, "CAN_DELAY");
};
