/*
 * One price change entry inside a check answer: the change date as a string, the new price as an
 * int and the goods name, all exposed through getters only.
 */
package com.sankuai.mhotel.egg.bean.price.prepay;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.JsonBean;

@JsonBean
public class ChangePriceDetailModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String changePriceDate;
    private int priceNew;
    private String goodsName;

    public int getPriceNew() {
        return priceNew;
    }

    public String getChangePriceDate() {
        return changePriceDate;
    }

    public String getGoodsName() {
        return goodsName;
    }
}
