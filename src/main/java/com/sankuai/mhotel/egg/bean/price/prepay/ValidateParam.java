/*
 * Plain mutable holder with public fields and no accessors or patch checks. It carries ids, a date
 * range, normal and week base, sale and sub prices, subRatio, a change-mode int and an int
 * weekDiff.
 */
package com.sankuai.mhotel.egg.bean.price.prepay;

import com.meituan.robust.ChangeQuickRedirect;

public class ValidateParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long endDate;
    public long goodsId;
    public long normalBasePrice;
    public long normalSalePrice;
    public long normalSubPrice;
    public long partnerId;
    public long poiId;
    public int prepayChangePriceMode;
    public long startDate;
    public long subRatio;
    public long weekBasePrice;
    public int weekDiff;
    public long weekSalePrice;
    public long weekSubPrice;
}
