package com.sankuai.mhotel.egg.bean.dao;

import unnamed.ColumnProperty;

/**
 * Properties of entity Deal.
*/
public class DealDao$Properties {
    /**
     * Ordinals match the column order in createTable. Primitive long and int types mark the NOT
     * NULL columns that are read without isNull, and String marks the two nullable ones. The true
     * flag appears only on GOODS_ID.
     */
    public final static ColumnProperty GoodsId = new ColumnProperty(0, long.class, "goodsId", true, "GOODS_ID");
    public final static ColumnProperty GoodsSource = new ColumnProperty(1, int.class, "goodsSource", false, "GOODS_SOURCE");
    public final static ColumnProperty DealId = new ColumnProperty(2, long.class, "dealId", false, "DEAL_ID");
    public final static ColumnProperty StartDate = new ColumnProperty(3, long.class, "startDate", false, "START_DATE");
    public final static ColumnProperty EndDate = new ColumnProperty(4, long.class, "endDate", false, "END_DATE");
    public final static ColumnProperty TotalCount = new ColumnProperty(5, int.class, "totalCount", false, "TOTAL_COUNT");
    public final static ColumnProperty Days = new ColumnProperty(6, int.class, "days", false, "DAYS");
    public final static ColumnProperty Title = new ColumnProperty(7, String.class, "title", false, "TITLE");
    public final static ColumnProperty Detail = new ColumnProperty(8, String.class, "detail", false, "DETAIL");
}
