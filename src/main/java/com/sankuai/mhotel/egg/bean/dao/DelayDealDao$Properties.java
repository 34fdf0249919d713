package com.sankuai.mhotel.egg.bean.dao;

import unnamed.ColumnProperty;

/**
 * Properties of entity DelayDeal.<br/>
 * Can be used for referencing column names.
*/
public class DelayDealDao$Properties{
    
    /**
     * Ordinals 0 to 9 must match the column indices used in DelayDealDao. The fourth argument is
     * true only for Did, the column declared PRIMARY KEY in createTable.
     */
    public final static ColumnProperty Did = new ColumnProperty(0, Long.class, "did", true, "DID");
    public final static ColumnProperty Title = new ColumnProperty(1, String.class, "title", false, "TITLE");
    public final static ColumnProperty ImgUrl = new ColumnProperty(2, String.class, "imgUrl", false, "IMG_URL");
    public final static ColumnProperty TotalSolds = new ColumnProperty(3, Integer.class, "totalSolds", false, "TOTAL_SOLDS");
    public final static ColumnProperty TotalConsume = new ColumnProperty(4, Integer.class, "totalConsume", false, "TOTAL_CONSUME");
    public final static ColumnProperty ConsumeTrend = new ColumnProperty(5, Integer.class, "consumeTrend", false, "CONSUME_TREND");
    public final static ColumnProperty BeginTime = new ColumnProperty(6, Long.class, "beginTime", false, "BEGIN_TIME");
    public final static ColumnProperty EndTime = new ColumnProperty(7, Long.class, "endTime", false, "END_TIME");
    public final static ColumnProperty DelayType = new ColumnProperty(8, Integer.class, "delayType", false, "DELAY_TYPE");
    /**
     * Declared as Boolean, but the column is INTEGER holding 1 or 0.
     */
    public final static ColumnProperty CanDelay = new ColumnProperty(9, Boolean.class, "canDelay", false, "CAN_DELAY");
};
