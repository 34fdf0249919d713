package com.sankuai.mhotel.egg.bean.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Deal.
*/
public class DealDao$Properties {
    /**
     * Ordinals match the column order in createTable. Primitive long and int types mark the NOT
     * NULL columns that are read without isNull, and String marks the two nullable ones. The true
     * flag appears only on GOODS_ID.
     */
    public final static Property GoodsId = new Property(0, long.class, "goodsId", true, "GOODS_ID");
    public final static Property GoodsSource = new Property(1, int.class, "goodsSource", false, "GOODS_SOURCE");
    public final static Property DealId = new Property(2, long.class, "dealId", false, "DEAL_ID");
    public final static Property StartDate = new Property(3, long.class, "startDate", false, "START_DATE");
    public final static Property EndDate = new Property(4, long.class, "endDate", false, "END_DATE");
    public final static Property TotalCount = new Property(5, int.class, "totalCount", false, "TOTAL_COUNT");
    public final static Property Days = new Property(6, int.class, "days", false, "DAYS");
    public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
    public final static Property Detail = new Property(8, String.class, "detail", false, "DETAIL");
}
